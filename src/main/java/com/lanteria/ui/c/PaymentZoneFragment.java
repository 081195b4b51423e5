/*
 * Newer membership screen offering the same four features as PaymentFeaturesFragment. It also maps
 * each PaymentZone to one of those four features through zoneToFeature.
 */
package com.lanteria.ui.c;

import android.os.Bundle;

import com.galbeto.multisite.payment.model.PaymentFeatureType;
import com.galbeto.multisite.payment.ui.fragments.NewMembershipFragment;
import com.galbeto.sdk.model.payment.PaymentZone;

public class PaymentZoneFragment extends NewMembershipFragment {

    public static PaymentZoneFragment newInstance(Bundle arguments) {
        PaymentZoneFragment fragment = new PaymentZoneFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected PaymentFeatureType[] getFeatureTypes() {
        return new PaymentFeatureType[] {
                PaymentFeatureType.FREE_COMMUNICATION,
                PaymentFeatureType.UNLIMITED_PHOTO,
                PaymentFeatureType.WHO_LIKED_ME,
                PaymentFeatureType.SAFE_MODE
        };
    }

    @Override
    protected PaymentFeatureType zoneToFeature(PaymentZone zone) {
        final PaymentFeatureType feature;
        switch (zone) {
            case SAFE_MODE:
                feature = PaymentFeatureType.SAFE_MODE;
                break;

            case SAFE_MODE_SEARCH:
                feature = PaymentFeatureType.SAFE_MODE;
                break;
            case WHO_LIKED_ME:
                feature = PaymentFeatureType.WHO_LIKED_ME;
                break;
            case VIEW_BIG_PHOTO:
            case LIKE_OR_NOT:
            case LIKE_OR_NOT_BANNER:
            case VIEW_SENT_PHOTOS:
            case USER_PROFILE_MORE_PHOTO:
            case SEND_PHOTOS:
                feature = PaymentFeatureType.UNLIMITED_PHOTO;
                break;
            default:
                feature = PaymentFeatureType.FREE_COMMUNICATION;
        }
        return feature;
    }
}
