package com.galbeto.sdk.remarketing;

import tn.network.core.models.data.RemarketingBanner;

/**
 * A view or screen that can show a remarketing banner.
 */
public interface BannerContainer {

    void showBanner(RemarketingBanner banner);
}
