package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

import tn.multisite.api.data.PaymentType;

/**
 * Marks the card (web) payment option.
 */
class CreditTypeClickListener implements View.OnClickListener {

    final MembershipFragment fragment;

    CreditTypeClickListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.updatePaymentSelection(PaymentType.WAP);
    }
}
