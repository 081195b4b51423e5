package com.galbeto.sdk.events;

/**
 * Posted when the own profile description was changed.
 */
public class DescriptionChangedEvent {

    private final String description;

    public DescriptionChangedEvent(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
