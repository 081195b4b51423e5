/*
 * Handles fired reminder broadcasts. For the register or login type it records an analytics show
 * event and posts a notification. It then increments that reminder's count and stores the next
 * reminder time as now plus that reminder's delay. The fields are assigned at the start of every
 * onReceive, and the helper methods rely on them. Reminders are restored at the end in every case,
 * even with no extras or an unknown type.
 */
package com.galbeto.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.manager.NotificationManager;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.NotificationData.NotificationType;

public class AuthorizeRemindersReceiver extends BroadcastReceiver {

    private DatingApplication application;
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Unlike the other receivers, this one has no instanceof guard, so a non-DatingApplication
        // context throws ClassCastException.
        application = (DatingApplication) context.getApplicationContext();
        notificationManager = application.getNotificationManager();
        if (extras != null) {
            String reminderType = extras.getString("extras_key_type");
            if ("remind_to_register".equals(reminderType)) {
                sendRegistrationReminder();
                notificationManager.incrementRegistrationReminderCount();
                // With a delay of 3,600,000 ms, for example, the stored time is one hour after
                // now.
                notificationManager.storeReminderTime(System.currentTimeMillis() + notificationManager.getRegistrationReminderDelay(), "remind_to_register");
            } else if ("remind_to_login".equals(reminderType)) {
                sendLoginReminder();
                notificationManager.incrementLoginReminderCount();
                notificationManager.storeReminderTime(System.currentTimeMillis() + notificationManager.getLoginReminderDelay(), "remind_to_login");
            }
        }
        // Runs after the new time is stored, so the restore sees the updated schedule.
        notificationManager.restoreReminders();
    }

    private void sendRegistrationReminder() {
        application.getAnalyticsManager().trackEvent(GATracking.Category.REMINDERS, GATracking.Action.SHOW, GATracking.Label.REGISTRATION_REMINDER);

        showReminderNotification(NotificationData.NotificationType.SHOW_SIGN_UP, application.getString(StringIds.registration_reminder_message));
    }

    private void sendLoginReminder() {
        application.getAnalyticsManager().trackEvent(GATracking.Category.REMINDERS, GATracking.Action.SHOW, GATracking.Label.LOGIN_REMINDER);

        showReminderNotification(NotificationData.NotificationType.SHOW_LOGIN, application.getString(StringIds.login_reminder_message));
    }

    private void showReminderNotification(NotificationData.NotificationType notificationType, String message) {
        NotificationData notificationData = new NotificationData(notificationType);
        notificationData.setTitle(application.getString(StringIds.app_name));
        // Concatenating with an empty string turns a null message into the text "null".
        notificationData.setBody(message + "");

        notificationManager.showNotification(notificationData);
    }

}
