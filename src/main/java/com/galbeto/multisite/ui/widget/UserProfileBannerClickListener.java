package com.galbeto.multisite.ui.widget;

import android.view.View;

/**
 * A tap on the banner or its bottom text opens the payment for seeing more photos of the profile.
 */
class UserProfileBannerClickListener implements View.OnClickListener {

    final UserProfileBanner banner;

    UserProfileBannerClickListener(UserProfileBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.showMorePhotosPayment();
    }
}
