/*
 * Runs the startup reminder: cancels its own scheduled task key, then asks the primary dialog
 * manager to show the turn-on-notifications dialog.
 */
package com.galbeto.multisite;

class NotificationTagRunnable implements Runnable {
    final DatingApplicationMS app;

    NotificationTagRunnable(DatingApplicationMS app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.notificationTagManager.cancel("turn_on_notification_tag");
        app.getUiMediatorPrimary().showTurnOnNotificationDialog();
    }
}
