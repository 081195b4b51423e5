package com.galbeto.sdk.events;

/**
 * Asks the main screen to show a new title.
 */
public class TitleChangedEvent {

    private final String title;

    public TitleChangedEvent(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
