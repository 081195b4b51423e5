package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.NotificationData;

import java.util.Comparator;

/**
 * Orders notifications newest first.
 */
class NotificationComparator implements Comparator<NotificationData> {

    private final NotificationManagerMs manager;

    NotificationComparator(NotificationManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public int compare(NotificationData first, NotificationData second) {
        long firstTime = first.getTime();
        long secondTime = second.getTime();
        return firstTime < secondTime ? 1 : (firstTime == secondTime ? 0 : -1);
    }
}
