/*
 * Handles a banner click by opening its link through the remarketing manager, then passing the
 * click on to the banner view's optional extra listener.
 */
package com.galbeto.sdk.remarketing;

import android.view.View;

class BannerClickListener implements View.OnClickListener {

  final BannerImageView bannerView;
  final String url;

  BannerClickListener(BannerImageView bannerView, String url) {
    this.bannerView = bannerView;
    this.url = url;
  }

  @Override
  public void onClick(View view) {
    bannerView.app.getRemarketingManager().openLink(url);

    if (bannerView.clickListener != null) {
      bannerView.clickListener.onClick(view);
    }
  }

}
