// Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsCore), which can't be had here.
// Reports are not sent anywhere: they are written to the log only.
package com.crashlytics.android.core;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit<Void> {
    private static final String TAG = "CrashlyticsCore";

    private String userId;

    public static CrashlyticsCore getInstance() {
        return Fabric.getKit(CrashlyticsCore.class);
    }

    public void logException(Throwable throwable) {
        Log.w(TAG, "logException (user " + userId + ")", throwable);
    }

    public void setUserIdentifier(String identifier) {
        userId = identifier;
    }
}
