package com.galbeto.multisite.ui.dialog;

import com.galbeto.sdk.model.NotificationData;

/**
 * Shows the title and body of a notification.
 */
public class NotificationDialog extends MessageDialog {

    public void setNotificationData(NotificationData notificationData) {
        setTitleText(notificationData.getTitle());
        setMessage(notificationData.getBody());
    }
}
