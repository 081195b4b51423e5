package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

/**
 * The upgrade button of the unpaid empty view opens the payment.
 */
class UpgradeClickListener implements View.OnClickListener {

    final WhoLikedMeFragment fragment;

    UpgradeClickListener(WhoLikedMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openPaymentZone();
    }
}
