/*
 * Membership screen that lists four features: free communication, unlimited photo, who liked me
 * and safe mode. newInstance sets the given Bundle as the fragment's arguments.
 */
package com.lanteria.ui.c;

import android.os.Bundle;

import com.galbeto.multisite.payment.model.PaymentFeatureType;
import com.galbeto.multisite.payment.ui.fragments.MembershipFragment;

public class PaymentFeaturesFragment extends MembershipFragment {

    public static PaymentFeaturesFragment newInstance(Bundle arguments) {
        PaymentFeaturesFragment fragment = new PaymentFeaturesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected PaymentFeatureType[] getFeatureTypes() {
        // Builds a new array on each call, so a caller that changes it does not affect later
        // calls.
        return new PaymentFeatureType[] {
                PaymentFeatureType.FREE_COMMUNICATION,
                PaymentFeatureType.UNLIMITED_PHOTO,
                PaymentFeatureType.WHO_LIKED_ME,
                PaymentFeatureType.SAFE_MODE
        };
    }
}
