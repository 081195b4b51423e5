package com.galbeto.multisite.manager;

import android.content.Context;

import com.galbeto.sdk.manager.AnalyticsManager;
import com.galbeto.sdk.model.GATracking;

/**
 * Analytics manager of the multisite app.
 */
public class AnalyticsManagerMS extends AnalyticsManager {

    public AnalyticsManagerMS(Context context) {
        super(context);
    }

    public void trackGaEvent(GATracking.Category category, GATracking.Action action, GATracking.Label label) {
        trackEvent(category, action, label);
    }
}
