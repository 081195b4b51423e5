package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.analytics.AppsFlyerAnalyticsHelper;
import com.galbeto.sdk.analytics.BaseAnalyticsHelper;
import com.galbeto.sdk.analytics.FirebaseAnalyticsHelper;
import com.galbeto.sdk.analytics.GaAnalyticsHelper;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.util.Logger;

import tn.network.core.models.data.payment.GooglePurchaseOrder;

/**
 * The app's analytics: every page view, event and purchase is written to the app log under the
 * tag "Analytics" and handed to the analytics services (Tag Manager, AppsFlyer, Firebase).
 */
public class AnalyticsManager extends BaseAnalyticsManager implements FeedbackTracker {

    private static final String TAG = "Analytics";

    protected final Context context;

    /** The analytics services: each one gets the page views, events and purchases too. */
    protected final BaseAnalyticsHelper[] helpers;

    public AnalyticsManager(Context context) {
        this.context = context;
        helpers = new BaseAnalyticsHelper[] {new GaAnalyticsHelper(context), new AppsFlyerAnalyticsHelper(context), new FirebaseAnalyticsHelper(context)};
        for (BaseAnalyticsHelper helper : helpers) {
            helper.init();
        }
    }

    @Override
    public void trackPage(GATracking.Pages page) {
        Logger.log(TAG, "page " + page);
        for (BaseAnalyticsHelper helper : helpers) {
            helper.trackPage(page);
        }
    }

    @Override
    public void trackEvent(GATracking.Category category, GATracking.Action action, GATracking.Label label) {
        trackEvent(category, action, String.valueOf(label));
    }

    @Override
    public void trackEvent(GATracking.Category category, GATracking.Action action, String label) {
        Logger.log(TAG, "event " + category + " / " + action + " / " + label);
        for (BaseAnalyticsHelper helper : helpers) {
            helper.trackEvent(category, action, label);
        }
    }

    @Override
    public void trackEvent(ManagerListener event) {
        Logger.log(TAG, "event " + event);
    }

    @Override
    public void trackPurchase(GooglePurchaseOrder order) {
        Logger.log(TAG, "purchase " + order);
        for (BaseAnalyticsHelper helper : helpers) {
            helper.trackPurchase(order);
        }
    }
}
