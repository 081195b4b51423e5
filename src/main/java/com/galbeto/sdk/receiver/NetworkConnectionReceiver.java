/*
 * Keeps the network manager's availability flag current when connectivity broadcasts arrive. It
 * compares the stored flag with a fresh check, saves the fresh value, and posts a
 * ConnectionChangedEvent only when the value changed, so repeated broadcasts with the same state
 * post nothing.
 */
package com.galbeto.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.events.ConnectionChangedEvent;
import com.galbeto.sdk.manager.AppCallbacks;

public class NetworkConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context.getApplicationContext() instanceof DatingApplication)) {
            return;
        }
        DatingApplication application = (DatingApplication)context.getApplicationContext();
        AppCallbacks manager = application.getNetworkManager();

        boolean wasAvailable = manager.isNetworkAvailable();
        boolean isAvailable = manager.checkNetworkConnected();
        // The flag is stored before the event is posted, so subscribers that read
        // isNetworkAvailable see the new value.
        manager.setNetworkAvailable(isAvailable);

        if (wasAvailable != isAvailable) {
            application.getEventBus().post(new ConnectionChangedEvent());
        }

    }
}
