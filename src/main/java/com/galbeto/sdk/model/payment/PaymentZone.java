package com.galbeto.sdk.model.payment;

/**
 * The places in the app a payment is started from. Each names the section ("via") and the place
 * in it that a payment is tracked under, and may carry the user the payment was started for.
 */
public enum PaymentZone {
    SIDE_MENU("menu", "side_menu"),
    SEARCH("search", "search"),
    SEARCH_FEATURE_BANNER("search", "feature_banner"),
    INCOGNITO_SEARCH("search", "incognito"),
    LIKEBOOK_PRIORITY_SEARCH("search", "likebook_priority"),
    CHAT_PRIVATE("chat", "private"),
    CHAT_PRIVATE_AUTO_REPLY("chat", "auto_reply"),
    CHAT_PRIVATE_DEFAULT("chat", "default"),
    CHAT_PRIVATE_FLIRTCAST("chat", "flirtcast"),
    CHAT_PRIVATE_ICE_BREAKER("chat", "ice_breaker"),
    CHAT_PRIVATE_PROMO("chat", "promo"),
    CHAT_PRIVATE_WRITE("chat", "write"),
    READ_MESSAGE_STATUS("chat", "read_status"),
    SEND_PHOTOS("chat", "send_photos"),
    VIEW_SENT_PHOTOS("chat", "view_sent_photos"),
    VIEW_BIG_PHOTO("user_profile", "big_photo"),
    FEATURE_DIALOG("dialog", "features"),
    INCOGNITO_SETTINGS("settings", "incognito"),
    SAFE_MODE("settings", "safe_mode"),
    SAFE_MODE_SEARCH("search", "safe_mode"),
    LIKE_OR_NOT("like_or_not", "card"),
    LIKE_OR_NOT_BANNER("like_or_not", "banner"),
    WHO_LIKED_ME("who_liked_me", "list"),
    USER_PROFILE_MORE_PHOTO("user_profile", "more_photo");

    private final String via;
    private final String place;
    private String userId;

    PaymentZone(String via, String place) {
        this.via = via;
        this.place = place;
    }

    /**
     * A zone is tracked when it names its section.
     */
    public boolean isActive() {
        return via != null;
    }

    public String getVia() {
        return via;
    }

    public String getPlace() {
        return place;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
