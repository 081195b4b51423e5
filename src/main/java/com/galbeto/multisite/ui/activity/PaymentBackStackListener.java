package com.galbeto.multisite.ui.activity;

import android.support.v4.app.FragmentManager;

/**
 * Updates the in-app bar whenever the payment back stack changes.
 */
class PaymentBackStackListener implements FragmentManager.OnBackStackChangedListener {

    final PaymentActivityNew activity;

    PaymentBackStackListener(PaymentActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.updateInappBarVisibility();
    }
}
