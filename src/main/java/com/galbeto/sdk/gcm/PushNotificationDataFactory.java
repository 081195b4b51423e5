package com.galbeto.sdk.gcm;

import android.content.Context;

/**
 * Creates the receiver that handles a push message of a given action.
 */
public abstract class PushNotificationDataFactory {

    protected final Context context;

    public PushNotificationDataFactory(Context context) {
        this.context = context;
    }

    public abstract NotificationReceiver createReceiver(NotificationConfig type);
}
