package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

/**
 * Notifies about new visitors while visitor notifications are enabled.
 */
class VisitorCallback implements ListListener<List<Visitor>> {

    private final NotificationManagerMs manager;

    VisitorCallback(NotificationManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onListChanged(ListLoader<List<Visitor>> loader, List<Visitor> data, List<Visitor> added, List<Visitor> removed) {
        if (manager.isVisitorNotificationEnabled()) {
            List<NotificationData> notifications = manager.buildVisitorNotifications(added);
            if (notifications != null && !notifications.isEmpty()) {
                manager.notifyGroup(notifications, NotificationData.NotificationType.VISITOR);
            }
        }
    }
}
