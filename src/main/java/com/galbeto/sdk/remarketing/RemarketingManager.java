package com.galbeto.sdk.remarketing;

/**
 * Loads remarketing banners for the zones of the app and decides when they may be shown.
 */
public abstract class RemarketingManager {

    /**
     * Loads a banner of the zone; it is handed to the container when it arrives.
     */
    public abstract void requestBanner(BannerContainer bannerContainer, BannerLoader zone);

    public abstract boolean hasBanners(BannerLoader zone);

    public abstract boolean canShowBanner(BannerLoader zone);

    public abstract int getFrequencyCap();

    public abstract void openLink(String link);

    public abstract boolean shouldShowMenuBanner();

    public boolean isBannerAvailable(BannerLoader zone) {
        return hasBanners(zone) && canShowBanner(zone);
    }

    public void loadBanner(BannerContainer bannerContainer, BannerLoader zone) {
        requestBanner(bannerContainer, zone);
    }
}
