package com.galbeto.sdk.remarketing;

/**
 * The zones a remarketing banner is shown in; each names its zone on the server.
 */
public enum BannerLoader {
    MENU("menu"),
    SEARCH("search"),
    LIKE_OR_NOT("like_or_not"),
    LOGOUT("logout");

    private final String zone;

    BannerLoader(String zone) {
        this.zone = zone;
    }

    public String getZone() {
        return zone;
    }
}
