/*
 * After the app package is replaced, and only when the application is a DatingApplication, this
 * deletes the push token and then registers one again. Registration comes strictly after deletion.
 */
package com.galbeto.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;

public class PackageReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context.getApplicationContext() instanceof DatingApplication)) {
            return;
        }
        DatingApplication app = (DatingApplication)context.getApplicationContext();
        app.getPushManager().deleteToken();
        app.getPushManager().registerToken();
    }
}
