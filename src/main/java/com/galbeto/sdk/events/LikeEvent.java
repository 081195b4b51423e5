package com.galbeto.sdk.events;

/**
 * Posted when a user was liked.
 */
public class LikeEvent {

    private final String userId;

    public LikeEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
