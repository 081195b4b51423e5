package com.galbeto.multisite.events;

import com.facebook.ads.Ad;
import com.galbeto.multisite.manager.AdPlacement;

/**
 * Posted when an Audience Network ad for a placement has loaded.
 */
public class AdLoadedEvent {

    private final AdPlacement placement;
    private final Ad ad;

    public AdLoadedEvent(AdPlacement placement, Ad ad) {
        this.placement = placement;
        this.ad = ad;
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    /**
     * The loaded ad (a NativeAd).
     */
    public Ad getAd() {
        return ad;
    }
}
