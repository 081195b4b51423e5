package com.galbeto.multisite.manager;

/**
 * The remarketing zone of a banner place and the site name sent with it.
 */
class ZoneConfig {

    private final RemarketingBannerManager manager;
    final String zoneId;
    final String siteName;

    ZoneConfig(RemarketingBannerManager manager, String zoneId, String siteName) {
        this.manager = manager;
        this.zoneId = zoneId;
        this.siteName = siteName;
    }
}
