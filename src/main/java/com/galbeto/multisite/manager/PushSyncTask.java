package com.galbeto.multisite.manager;

import android.os.AsyncTask;

/**
 * Reads the push token off the main thread and sends it to the server.
 */
class PushSyncTask extends AsyncTask<Void, Void, Void> {

    private final PushMessageManager manager;

    PushSyncTask(PushMessageManager manager) {
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.registerToken();
        return null;
    }
}
