package com.galbeto.multisite.manager;

import android.os.AsyncTask;

import com.galbeto.sdk.util.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the device's advertising id off the main thread, keeps it on the tracking manager and then
 * reports the app activation.
 */
class AdIdTask extends AsyncTask<Void, Void, String> {

    private final TrackingManager manager;

    AdIdTask(TrackingManager manager) {
        this.manager = manager;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(manager.application);
            return info != null ? info.getId() : null;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String advertisingId) {
        manager.advertisingId = advertisingId;
        manager.onAdIdReceived();
    }
}
