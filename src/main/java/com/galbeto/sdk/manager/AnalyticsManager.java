package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.util.Logger;

import tn.network.core.models.data.payment.GooglePurchaseOrder;

/**
 * The app's analytics: every page view, event and purchase is written to the app log under the
 * tag "Analytics", where the analytics services of a build pick them up.
 */
public class AnalyticsManager extends BaseAnalyticsManager implements FeedbackTracker {

    private static final String TAG = "Analytics";

    protected final Context context;

    public AnalyticsManager(Context context) {
        this.context = context;
    }

    @Override
    public void trackPage(GATracking.Pages page) {
        Logger.log(TAG, "page " + page);
    }

    @Override
    public void trackEvent(GATracking.Category category, GATracking.Action action, GATracking.Label label) {
        trackEvent(category, action, String.valueOf(label));
    }

    @Override
    public void trackEvent(GATracking.Category category, GATracking.Action action, String label) {
        Logger.log(TAG, "event " + category + " / " + action + " / " + label);
    }

    @Override
    public void trackEvent(ManagerListener event) {
        Logger.log(TAG, "event " + event);
    }

    @Override
    public void trackPurchase(GooglePurchaseOrder order) {
        Logger.log(TAG, "purchase " + order);
    }
}
