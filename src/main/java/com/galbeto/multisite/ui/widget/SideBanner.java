/*
 * Side-menu promo banner: the payment manager decides whether it is shown. On click it closes the
 * left menu, then starts a purchase of the promo package feature in the side-menu payment zone.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galbeto.multisite.payment.checkout.PaymentManager;
import com.galbeto.sdk.events.LeftMenuCloseEvent;
import com.galbeto.sdk.model.payment.PaymentZone;
import com.galbeto.sdk.module.banners.sidebanner.bn.SideBannerBN;

import tn.multisite.api.data.Feature;

public class SideBanner extends SideBannerBN {

    public SideBanner(Context context) {
        super(context);
    }

    public SideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean shouldShow() {
        // The application's payment manager must be the multisite PaymentManager for this cast and
        // the one in onBannerClick.
        PaymentManager paymentManager = (PaymentManager) application.getPaymentManager();
        return paymentManager.shouldShowBanner();
    }

    @Override
    protected void onBannerClick() {
        application.getEventBus().post(LeftMenuCloseEvent.create());
        ((PaymentManager) application.getPaymentManager()).buyFeature(Feature.PACKAGE_PROMO, PaymentZone.SIDE_MENU);
    }

}
