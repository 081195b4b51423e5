package com.galbeto.sdk.events;

import com.galbeto.sdk.model.NotificationData;

/**
 * Posted when a notification was dismissed.
 */
public class NotificationDismissEvent {

    private final NotificationData notification;

    public NotificationDismissEvent(NotificationData notification) {
        this.notification = notification;
    }

    public NotificationData getNotification() {
        return notification;
    }

    public NotificationData getData() {
        return notification;
    }
}
