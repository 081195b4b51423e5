package com.galbeto.multisite.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import java.net.URLDecoder;

/**
 * Receives the install referrer broadcast inside the app (see TrackingManager.broadcastReferrer)
 * and hands the decoded referrer to the tracking manager.
 */
class ReferrerReceiver extends BroadcastReceiver {

    private final TrackingManager manager;

    ReferrerReceiver(TrackingManager manager) {
        this.manager = manager;
        LocalBroadcastManager.getInstance(manager.application)
                .registerReceiver(this, new IntentFilter("com.android.vending.INSTALL_REFERRER"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            manager.referrer = URLDecoder.decode(referrer);
            manager.onReferrerReceived(manager.referrer);
        }
    }
}
