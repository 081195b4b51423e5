package com.galbeto.multisite.manager;

import com.galbeto.sdk.DatingApplication;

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
    ((DatingApplication) manager.context
            .getApplicationContext()).getNotificationManager()
            .processNotifications(notifications, "NotificationManager.processPendingNotifications");
  }
}
