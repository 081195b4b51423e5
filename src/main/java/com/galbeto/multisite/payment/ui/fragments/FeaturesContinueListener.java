/*
 * Handles the continue tap on the features payment screen. It takes the membership chosen in the
 * fragment's adapter, copies the own profile's payment type into the hosting PaymentActivityNew,
 * then reports the choice through the fragment's selectionListener.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.view.View;

import com.galbeto.multisite.ui.activity.PaymentActivityNew;

import tn.multisite.api.data.Membership;
import tn.multisite.api.data.PaymentType;

class FeaturesContinueListener implements View.OnClickListener {

    final FeaturesPaymentFragment fragment;

    FeaturesContinueListener(FeaturesPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // featuresAdapter is set by setupAdapter during view setup, before the button can be
        // tapped; the host activity must be a PaymentActivityNew for the cast below.
        Membership selMembership = fragment.featuresAdapter.getSelectedMembership();
        PaymentType paymentType = fragment.application.getUserManager().getOwnProfile().getPaymentType();
        ((PaymentActivityNew) fragment.getActivity()).setPaymentType(paymentType);
        fragment.selectionListener.onMembershipSelected(selMembership);
    }
}
