package com.galbeto.multisite.manager;

import android.net.Uri;

import com.facebook.applinks.AppLinkData;

/**
 * Receives Facebook's deferred app link of an install ad: its query is the install referrer.
 */
class FacebookLinkCallback implements AppLinkData.CompletionHandler {

    private final TrackingManager manager;

    FacebookLinkCallback(TrackingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        manager.facebookChecked = true;
        if (appLinkData == null) {
            manager.logMessage("No deferred app link");
            return;
        }
        Uri uri = appLinkData.getTargetUri();
        manager.logMessage("Deferred app link uri=" + uri);
        if (uri != null) {
            manager.broadcastReferrer(uri.getEncodedQuery());
        }
    }
}
