package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

/**
 * Notifies about mails that were added to the mail cache and are unread in the inbox.
 */
class MailCallback implements ListListener<List<MailMessage>> {

    private final NotificationManagerMs manager;

    MailCallback(NotificationManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onListChanged(ListLoader<List<MailMessage>> loader, List<MailMessage> data, List<MailMessage> added, List<MailMessage> removed) {
        List<NotificationData> notifications = manager.buildMailNotifications(added);
        if (notifications != null && !notifications.isEmpty()) {
            manager.notifyGroup(notifications, NotificationData.NotificationType.MAIL);
        }
    }
}
