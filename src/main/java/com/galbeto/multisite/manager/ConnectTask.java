package com.galbeto.multisite.manager;

import android.os.AsyncTask;

import com.galbeto.sdk.util.Logger;

/**
 * Connects the XMPP connection off the main thread; the login follows from connectionCreated. A
 * failed connect clears the connecting flag and schedules a retry.
 */
class ConnectTask extends AsyncTask<Void, Void, Void> {

    private final XMPPManagerMs manager;

    ConnectTask(XMPPManagerMs manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            manager.connection.addConnectionListener(manager);
            manager.connection.connect();
        } catch (Exception e) {
            Logger.error("XMPP", "Connection error: ", e);
            manager.connecting = false;
            manager.scheduleReconnect();
        }
        return null;
    }
}
