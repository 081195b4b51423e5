package com.galbeto.sdk.manager;

import com.galbeto.sdk.model.GATracking;

import tn.network.core.models.data.payment.GooglePurchaseOrder;

/**
 * Sends page views, events and purchases to the analytics services.
 */
public abstract class BaseAnalyticsManager {

    public abstract void trackPage(GATracking.Pages page);

    public abstract void trackEvent(GATracking.Category category, GATracking.Action action, GATracking.Label label);

    public abstract void trackEvent(GATracking.Category category, GATracking.Action action, String label);

    public abstract void trackEvent(ManagerListener event);

    public abstract void trackPurchase(GooglePurchaseOrder order);
}
