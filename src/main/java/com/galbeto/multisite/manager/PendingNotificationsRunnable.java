/*
 * Runnable that passes the held notifications to the application's network manager as a photo-list
 * update, tagged with a caller label. The context's application must be a DatingApplicationMS, or
 * the cast throws ClassCastException.
 */
package com.galbeto.multisite.manager;

import com.galbeto.multisite.DatingApplicationMS;

import java.util.List;

class PendingNotificationsRunnable implements Runnable {
  final NotificationManagerMs manager;
  final List notifications;

  PendingNotificationsRunnable(NotificationManagerMs manager, List notifications) {
    this.manager = manager;
    this.notifications = notifications;
  }

  @Override
  public void run() {
    ((DatingApplicationMS) manager.context
            .getApplicationContext()).getNetworkManager()
            .onPhotoListUpdated(notifications, "NotificationManager.processPendingNotifications");
  }
}
