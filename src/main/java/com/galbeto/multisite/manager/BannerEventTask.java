/*
 * Runs as a delayed timeout for a banner request. When it fires and the owner's bannersLoaded flag
 * is still false, it posts a BannerClosedEvent for its zone.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.events.BannerClosedEvent;
import com.galbeto.sdk.remarketing.BannerLoader;

class BannerEventTask implements Runnable {

    final RemarketingBannerManager owner;
    final BannerLoader zone;

    BannerEventTask(RemarketingBannerManager owner, BannerLoader zone) {
        this.owner = owner;
        this.zone = zone;
    }

    @Override
    public void run() {
        if (!owner.bannersLoaded) {
            owner.app.getEventBus().post(new BannerClosedEvent(zone));
        }
    }
}
