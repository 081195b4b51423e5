package com.galbeto.multisite.payment.checkout;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.galbeto.sdk.model.NotificationData;

/**
 * Shows payment notifications over the activity last attached.
 */
public class NotificationHelper {

    private static NotificationHelper instance;

    private final Context context;
    private Activity activity;

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows title and body; does nothing once the attached activity is finishing.
     */
    public void show(NotificationData notificationData) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, notificationData.getTitle() + "\n" + notificationData.getBody(), Toast.LENGTH_LONG).show();
    }
}
