package com.galbeto.sdk.manager;

import android.app.Activity;

/**
 * Tracks where the app was installed from (the install referrer) and the activities the user
 * opens.
 */
public abstract class BaseTrackingManager {

    public abstract String getReferrer();

    public abstract void onReferrerReceived(String referrer);

    public abstract void onActivity(Activity activity);
}
