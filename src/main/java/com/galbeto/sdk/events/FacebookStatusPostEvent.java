package com.galbeto.sdk.events;

/**
 * Posted with the Facebook status that was posted.
 */
public class FacebookStatusPostEvent {

    private final FacebookStatusEvent status;

    public FacebookStatusPostEvent(FacebookStatusEvent status) {
        this.status = status;
    }

    public FacebookStatusEvent getStatus() {
        return status;
    }
}
