// Stand-in for the Fetch install tracker (com.fetch.tag.FetchAppTracker), which can't be had here.
// The install referrer is only written to the log; nothing is sent anywhere.
package com.fetch.tag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FetchAppTracker extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("FetchAppTracker", "install referrer " + intent.getStringExtra("referrer"));
    }
}
