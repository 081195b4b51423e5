/*
 * Upgrade-button handler that opens payment for the WHO_LIKED_ME zone and records the open.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.view.View;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;

class WhoLikedMeClickListener implements View.OnClickListener {

    final WhoLikedMeBanner banner;

    WhoLikedMeClickListener(WhoLikedMeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        // The condition is checked again at click time, so a tap after the user has paid or the
        // list has emptied does nothing.
        if (banner.shouldShow()) {
            banner.app.getPaymentManager().startPaymentForZone(PaymentZone.WHO_LIKED_ME);
            banner.app.getPaymentManager().trackPaymentOpen(GATracking.Label.PAYMENT_FROM_WHO_LIKED_ME);
        }
    }
}
