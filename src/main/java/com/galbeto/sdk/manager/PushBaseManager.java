package com.galbeto.sdk.manager;

import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Handles push messages and the push token. The notification a push builds carries its receiver
 * under {@link #getExtraKey()}.
 */
public abstract class PushBaseManager {

    /**
     * Extra of the notification intent that holds the push's receiver.
     */
    public String getExtraKey() {
        return "data";
    }

    /**
     * Key of the push data that holds the sender's user id.
     */
    public abstract String senderKey();

    /**
     * Key of the push data that holds the action.
     */
    public abstract String actionKey();

    public abstract void registerToken();

    public abstract void deleteToken();

    public abstract void handleToken(String token);

    public abstract void onMessageReceived(RemoteMessage message);

    public abstract void trackPushAction(Intent intent);
}
