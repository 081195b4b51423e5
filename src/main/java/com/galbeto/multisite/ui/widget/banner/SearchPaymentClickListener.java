/*
 * Button handler for the search payment banner that opens payment for the SEARCH zone and then
 * records the open with the from-search tracking label.
 */
package com.galbeto.multisite.ui.widget.banner;

import android.view.View;

import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.payment.PaymentZone;

class SearchPaymentClickListener implements View.OnClickListener {

    final SearchPaymentBanner banner;

    SearchPaymentClickListener(SearchPaymentBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.app.getPaymentManager().startPaymentForZone(PaymentZone.SEARCH);
        banner.app.getPaymentManager().trackPaymentOpen(GATracking.Label.PAYMENT_FROM_SEARCH);
    }
}
