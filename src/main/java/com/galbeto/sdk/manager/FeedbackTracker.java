package com.galbeto.sdk.manager;

import com.galbeto.sdk.model.GATracking;

/**
 * Tracks the pages and events of the feedback screens.
 */
public interface FeedbackTracker {

    void trackPage(GATracking.Pages page);

    void trackEvent(GATracking.Category category, GATracking.Action action, GATracking.Label label);
}
