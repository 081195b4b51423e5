package com.galbeto.multisite.manager;

import com.galbeto.sdk.remarketing.BannerContainer;

import tn.network.core.models.data.RemarketingBanner;

/**
 * Shows a loaded remarketing banner in its container on the main thread.
 */
class BannerDisplayTask implements Runnable {

    private final RemarketingBannerManager manager;
    private final BannerContainer container;
    private final RemarketingBanner banner;

    BannerDisplayTask(RemarketingBannerManager manager, BannerContainer container, RemarketingBanner banner) {
        this.manager = manager;
        this.container = container;
        this.banner = banner;
    }

    @Override
    public void run() {
        if (container != null) {
            container.showBanner(banner);
        }
    }
}
