// Stand-in for the AppsFlyer SDK 4.x (com.appsflyer.AppsFlyerLib), which can't be had here.
// Nothing is sent anywhere: events are written to the log only.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String customerUserId;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void startTracking(Application application, String key) {
        Log.d(TAG, "startTracking " + application.getPackageName());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.d(TAG, "trackEvent " + eventName + " " + eventValues + " user " + customerUserId);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }
}
