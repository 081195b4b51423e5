/*
 * Posts a reminder to finish signing up, titled with the app name and using the sign-up
 * notification type. It does so only when the network manager reports neither valid stored login
 * data nor an active login.
 */
package com.galbeto.multisite.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.sdk.model.NotificationData;
import com.galbeto.sdk.model.NotificationData.NotificationType;

public class RemindToFinishRegReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unchecked cast: any application class other than DatingApplicationMS throws
        // ClassCastException here.
        DatingApplicationMS app = (DatingApplicationMS) context.getApplicationContext();

        if (app.getNetworkManager().hasValidLoginData() || app.getNetworkManager().isLoggedIn())
            return;

        showNotification(
                NotificationType.SHOW_SIGN_UP,
                context.getString(StringResourceIds.notification_remind_to_finish_reg_text),
                app);
    }

    private void showNotification(NotificationType type, String body, DatingApplicationMS app) {
        // Only the type, title and body are set before the data is handed to the app's
        // notification manager.
        NotificationData nd = new NotificationData(type);
        nd.setTitle(app.getString(StringResourceIds.app_name));
        nd.setBody(body);

        app.getNotificationManager().showNotification(nd);
    }
}
