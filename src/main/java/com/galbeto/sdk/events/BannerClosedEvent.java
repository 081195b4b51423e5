package com.galbeto.sdk.events;

import com.galbeto.sdk.remarketing.BannerLoader;

/**
 * Posted when a remarketing banner was closed, or when the banners of a zone did not load in time.
 */
public class BannerClosedEvent {

    private BannerLoader zone;

    public BannerClosedEvent() {
    }

    public BannerClosedEvent(BannerLoader zone) {
        this.zone = zone;
    }

    public BannerLoader getZone() {
        return zone;
    }
}
