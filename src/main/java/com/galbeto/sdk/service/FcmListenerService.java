/*
 * Receives Firebase push messages, logs each call, and hands every message to the application's
 * push manager; the service keeps no state of its own.
 */
package com.galbeto.sdk.service;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log("FcmListenerService", "onMessageReceived()");
        // The cast requires the running Application to be a DatingApplication, or it throws
        // ClassCastException.
        DatingApplication app = ((DatingApplication) getApplication());
        app.getPushManager().onMessageReceived(remoteMessage);
    }

}
