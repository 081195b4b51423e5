package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

/**
 * Rebuilds and redraws the owner's items whenever the notification manager's list changes.
 */
class NotificationsLoadCallback implements ListListener<List<NotificationData>> {

    final NotificationListFragment owner;

    NotificationsLoadCallback(NotificationListFragment that) {
        owner = that;
    }

    @Override
    public void onListChanged(ListLoader<List<NotificationData>> loader, List<NotificationData> data,
            List<NotificationData> added, List<NotificationData> removed) {
        owner.reloadItems();
        owner.notifyAdapter();
    }
}
