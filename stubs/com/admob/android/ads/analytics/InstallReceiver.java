// Stand-in for the old AdMob SDK (com.admob.android.ads.analytics.InstallReceiver), which can't be had
// here. The install referrer is only written to the log; nothing is sent anywhere.
package com.admob.android.ads.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AdMobInstallReceiver", "install referrer " + intent.getStringExtra("referrer"));
    }
}
