/*
 * Button handler for the rate-the-app dialog: both buttons record an analytics click tagged with
 * the trigger's label, and the positive button also posts a rating reset event on the app's event
 * bus.
 */
package com.galbeto.multisite.ui.dialog;

import com.galbeto.sdk.events.RatingResetEvent;
import com.galbeto.sdk.model.GATracking;

class RateAppCallback extends ActionListener {
    final RateTheAppDialog dialog;

    RateAppCallback(RateTheAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNegativeClick() {
        dialog.app.getAnalyticsManager().trackEvent(GATracking.Category.RATE_APP, GATracking.Action.CLICK, dialog.source.cancelLabel);
    }

    @Override
    public void onPositiveClick() {
        dialog.app.getStoreUrl();
        dialog.app.getEventBus().post(new RatingResetEvent());
        dialog.app.getAnalyticsManager().trackEvent(GATracking.Category.RATE_APP, GATracking.Action.CLICK, dialog.source.okLabel);
    }
}
