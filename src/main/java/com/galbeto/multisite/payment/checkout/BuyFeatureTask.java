package com.galbeto.multisite.payment.checkout;

import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.model.payment.StartPaymentInfo;

import tn.multisite.api.data.Feature;
import tn.multisite.api.data.ProfileMs;

/**
 * Buys a single feature through the in-app payment screen.
 */
class BuyFeatureTask implements Runnable {

    final PaymentManager manager;
    final ProfileMs profile;
    final Feature feature;
    final PaymentZone zone;

    BuyFeatureTask(PaymentManager manager, ProfileMs profile, Feature feature, PaymentZone zone) {
        this.manager = manager;
        this.profile = profile;
        this.feature = feature;
        this.zone = zone;
    }

    @Override
    public void run() {
        zone.setUserId(profile.getId());
        manager.startPaymentWebActivity(manager.buildPaymentData(feature),
                manager.createFragmentFactory(new StartPaymentInfo(zone, profile.getId())));
    }
}
