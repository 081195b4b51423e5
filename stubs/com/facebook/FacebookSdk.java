// Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookSdk), which can't be had here:
// the real SDK needs a Facebook app id and calls Facebook's servers when it starts. This one only
// records the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext();
        }
    }
}
