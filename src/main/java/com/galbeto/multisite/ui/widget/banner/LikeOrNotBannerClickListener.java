package com.galbeto.multisite.ui.widget.banner;

import android.view.View;

/**
 * A tap anywhere on the like-or-not banner opens the payment.
 */
class LikeOrNotBannerClickListener implements View.OnClickListener {

    final LikeOrNotPaymentBanner banner;

    LikeOrNotBannerClickListener(LikeOrNotPaymentBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.trackPaymentFromLikeOrNot();
    }
}
