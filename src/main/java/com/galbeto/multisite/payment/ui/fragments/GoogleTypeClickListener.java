package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

import tn.multisite.api.data.PaymentType;

/**
 * Marks the Google Play payment option.
 */
class GoogleTypeClickListener implements View.OnClickListener {

    final MembershipFragment fragment;

    GoogleTypeClickListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updatePaymentSelection(PaymentType.GW);
    }
}
