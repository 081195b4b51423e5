package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

/**
 * Notifies about new winks while wink notifications are enabled.
 */
class WinkCallback implements ListListener<List<Wink>> {

    private final NotificationManagerMs manager;

    WinkCallback(NotificationManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onListChanged(ListLoader<List<Wink>> loader, List<Wink> data, List<Wink> added, List<Wink> removed) {
        if (manager.isWinkNotificationEnabled()) {
            List<NotificationData> notifications = manager.buildWinkNotifications(added);
            if (notifications != null && !notifications.isEmpty()) {
                manager.notifyGroup(notifications, NotificationData.NotificationType.WINK);
            }
        }
    }
}
