package com.galbeto.sdk.ui.widget.banner;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final SideBanner banner;

    BannerClickListener(SideBanner banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View v) {
        banner.onBannerClick();
    }
}
