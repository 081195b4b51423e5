/*
 * A clickable span for the promo phrase; on a tap it asks the application's UI mediator to show
 * the promo-code dialog, with the host activity as the listener. The host must be a
 * PaymentActivityNew that implements PromoCodeListener.
 */
package com.galbeto.multisite.payment.ui.fragments;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galbeto.multisite.ui.activity.PaymentActivityNew;
import com.galbeto.multisite.ui.dialog.PromoCodeListener;

class PromoLinkSpan extends ClickableSpan {
    final MembershipFragment fragment;

    PromoLinkSpan(MembershipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        PaymentActivityNew act = (PaymentActivityNew) fragment.getActivity();
        fragment.application.getUiMediatorPrimary().showPromoCodeDialog((PromoCodeListener) act);
    }
}
