/*
 * Click handler for a feature banner that starts buying the banner's feature in its payment zone.
 * It goes through the app's payment manager cast to PaymentManager, so that manager must be a
 * PaymentManager.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.view.View;

import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.sdk.model.payment.PaymentZone;

import tn.multisite.api.data.Feature;

class FeatureBannerClickListener implements View.OnClickListener {

    final FeatureBannerItem banner;
    final Feature feature;
    final PaymentZone zone;

    FeatureBannerClickListener(FeatureBannerItem banner, Feature feature, PaymentZone zone) {
        this.banner = banner;
        this.feature = feature;
        this.zone = zone;
    }

    @Override
    public void onClick(View v) {
        ((PaymentManager) banner.app.getPaymentManager()).buyFeature(feature, zone);
    }
}
