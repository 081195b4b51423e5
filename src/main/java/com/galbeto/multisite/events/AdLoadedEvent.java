package com.galbeto.multisite.events;

import com.galbeto.multisite.manager.AdPlacement;

/**
 * Posted when an Audience Network ad for a placement has loaded.
 */
public class AdLoadedEvent {

    private final AdPlacement placement;
    private final Object ad;

    public AdLoadedEvent(AdPlacement placement, Object ad) {
        this.placement = placement;
        this.ad = ad;
    }

    public AdPlacement getPlacement() {
        return placement;
    }

    /**
     * The loaded ad (a com.facebook.ads ad object).
     */
    public Object getAd() {
        return ad;
    }
}
