package com.galbeto.sdk.model;

/**
 * A row of the messenger list: a user the current user had a conversation with, and its direction
 * ("incoming" or "outgoing").
 */
public class ActivityDbItem {

    private String userId;
    private String currentUserId;
    private String direction;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
