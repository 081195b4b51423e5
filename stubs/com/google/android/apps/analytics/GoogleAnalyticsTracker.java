// Stand-in for Google Analytics for Android v1 (com.google.android.apps.analytics.GoogleAnalyticsTracker),
// which can't be had here. It keeps the page views and events it is given in memory and logs them;
// dispatch() hands nothing to any server.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static GoogleAnalyticsTracker instance;

    private String accountId;
    private final List<String> pendingHits = new ArrayList<String>();

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public void start(String accountId, int dispatchPeriod, Context context) {
        this.accountId = accountId;
    }

    public void start(String accountId, Context context) {
        start(accountId, -1, context);
    }

    public void trackPageView(String pageUrl) {
        addHit("pageview " + pageUrl);
    }

    public void trackEvent(String category, String action, String label, int value) {
        if (category == null || action == null) {
            throw new IllegalArgumentException("category and action must be non-empty");
        }
        addHit("event " + category + "/" + action + "/" + label + "/" + value);
    }

    private synchronized void addHit(String hit) {
        if (accountId == null) {
            Log.d(TAG, "not started, hit dropped: " + hit);
            return;
        }
        pendingHits.add(hit);
        Log.d(TAG, hit);
    }

    public synchronized boolean dispatch() {
        boolean had = !pendingHits.isEmpty();
        pendingHits.clear();
        return had;
    }

    public void stop() {
        accountId = null;
    }
}
