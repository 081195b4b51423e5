package com.galbeto.sdk.events;

/**
 * Posted when the rate-the-app dialog was closed.
 */
public class RateAppDialogClosedEvent {

    private final boolean closed;

    public RateAppDialogClosedEvent(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }
}
