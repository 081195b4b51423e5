// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

/**
 * Paid features; a profile lists the ones it has in ProfileMs.getFeatures().
 */
public enum Feature {
    FREE_TO_COMMUNICATE,
    VIP_CONNECT,
    VIP_IN_SEARCH,
    INCOGNITO,
    LIKEBOOK_PRIORITY,
    PACKAGE_PROMO;

    /**
     * True while the profile does not have this feature yet.
     */
    public boolean isAvailableToBuy(ProfileMs profile) {
        return profile.getFeatures() == null || !profile.getFeatures().contains(this);
    }

    /**
     * Resources of the banner that offers a feature.
     */
    public static class BannerInfo {

        public final int contentTextRes;
        public final int buttonTextRes;
        public final int iconRes;
        public final int backgoundRes;

        public BannerInfo(int contentTextRes, int buttonTextRes, int iconRes, int backgoundRes) {
            this.contentTextRes = contentTextRes;
            this.buttonTextRes = buttonTextRes;
            this.iconRes = iconRes;
            this.backgoundRes = backgoundRes;
        }
    }
}
