/*
 * Runnable that ActivityListItem.bindNotification posts to fill a row. It looks up the
 * notification sender's cached profile, then either binds the row by notification type or asks the
 * network layer for the profile.
 */
package com.galbeto.multisite.ui.widget.activity;

import com.galbeto.sdk.model.NotificationData;

import tn.network.core.models.data.profile.Profile;

class ActivityItemBinder implements Runnable {

    final ActivityListItem item;
    final NotificationData notification;

    ActivityItemBinder(ActivityListItem item, NotificationData notification) {
        this.item = item;
        this.notification = notification;
    }

    @Override
    public void run() {
        final Profile profile = item.app.getUserManager().getProfile(notification.getSenderId());
        // Both view groups are hidden first, so a reused row shows nothing stale until bindByType
        // turns the right group back on.
        item.setIncognitoVisible(false);
        item.setContentVisible(false);
        if (profile != null && profile.isInited()) {
            item.bindByType(profile, notification);
        } else {
            // Sender's profile is not loaded yet, request it
            item.app.getNetworkManager().requestProfile(notification.getSenderId(), "ActivitiesListAdapter.getView");
        }
    }
}
