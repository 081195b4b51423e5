package com.galbeto.sdk.events;

/**
 * Carries the outcome of an operation.
 */
public class StatusEvent {

    private final EventStatus status;

    public StatusEvent(EventStatus status) {
        this.status = status;
    }

    public EventStatus getStatus() {
        return status;
    }
}
