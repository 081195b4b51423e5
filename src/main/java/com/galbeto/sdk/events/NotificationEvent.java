package com.galbeto.sdk.events;

import com.galbeto.sdk.model.NotificationData;

/**
 * Carries a notification to be shown in the app.
 */
public class NotificationEvent {

    private final NotificationData payload;

    public NotificationEvent(NotificationData payload) {
        this.payload = payload;
    }

    public NotificationData getPayload() {
        return payload;
    }
}
