/*
 * Keeps the Firebase Analytics user id in step with the signed-in account; every tracking method
 * here is empty, so nothing else is sent. The constructor registers on the event bus at once, but
 * the FirebaseAnalytics instance is only obtained in init, so init has to run before the first
 * ProfileRefreshEvent reaches onEvent.
 */
package com.galbeto.sdk.analytics;

import android.content.Context;

import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.model.GATracking;

import tn.network.core.models.data.payment.GooglePurchaseOrder;

public class FirebaseAnalyticsHelper extends BaseAnalyticsHelper {

    /**
     * Null until init runs.
     */
    protected com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsHelper(Context context) {
        super(context);
        app.getEventBus().register(this);
    }

    @SuppressWarnings("unused")
    public void onEvent(ProfileRefreshEvent event) {
        // Reads the id from the user manager at the time of the event rather than from the event
        // itself.
        firebaseAnalytics.setUserId(app.getUserManager().getCurrentUserId());
    }

    @Override
    public void init() {
        firebaseAnalytics = com.google.firebase.analytics.FirebaseAnalytics.getInstance(app);
    }

    @Override
    public void trackEvent(GATracking.Category category, GATracking.Action action, String label) {

    }

    @Override
    public void trackPage(GATracking.Pages page) {

    }

    @Override
    public void setManagerListener(ManagerListener managerCommunicator) {

    }

    @Override
    public void trackPurchase(GooglePurchaseOrder gpo) {

    }
}
