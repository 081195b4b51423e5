// Stand-in for Google Analytics for Android v1 (com.google.android.apps.analytics.AnalyticsReceiver),
// which can't be had here. It keeps the install referrer locally, as the real receiver does; nothing
// is sent anywhere.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {
    static final String INSTALL_ACTION = "com.android.vending.INSTALL_REFERRER";
    static final String PREFS = "google_analytics";

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (!INSTALL_ACTION.equals(intent.getAction()) || referrer == null) {
            return;
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
    }
}
