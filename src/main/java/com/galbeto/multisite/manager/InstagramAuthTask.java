package com.galbeto.multisite.manager;

import android.os.AsyncTask;

/**
 * Runs the Instagram requests off the main thread: the code exchange followed by the media read,
 * or the media read alone.
 */
class InstagramAuthTask extends AsyncTask<InstagramAuthMode, Void, Void> {

    private final InstagramManager manager;

    InstagramAuthTask(InstagramManager manager) {
        this.manager = manager;
    }

    void start(InstagramAuthMode mode) {
        execute(mode);
    }

    @Override
    protected Void doInBackground(InstagramAuthMode... modes) {
        if (modes[0] == InstagramAuthMode.GET_WITH_AUTH_TOKEN) {
            manager.resumeAuth();
        } else {
            manager.refreshMediaIfTokenSet();
        }
        return null;
    }
}
