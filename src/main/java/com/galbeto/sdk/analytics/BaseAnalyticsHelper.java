package com.galbeto.sdk.analytics;

import android.content.Context;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.model.GATracking;

import tn.network.core.models.data.payment.GooglePurchaseOrder;

/**
 * Base of the helpers that send the app's analytics to one analytics service.
 */
public abstract class BaseAnalyticsHelper {

    protected final DatingApplication app;

    public BaseAnalyticsHelper(Context context) {
        this.app = (DatingApplication) context.getApplicationContext();
    }

    public abstract void init();

    public abstract void trackEvent(GATracking.Category category, GATracking.Action action, String label);

    public abstract void trackPage(GATracking.Pages page);

    public abstract void trackPurchase(GooglePurchaseOrder order);

    public abstract void setManagerListener(ManagerListener managerListener);
}
