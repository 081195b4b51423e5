package com.galbeto.sdk;

/**
 * Attribute sets of the app's custom views (UserPhotoBaseLayout, UserProfileBadges), read with obtainStyledAttributes. Each array
 * and index reads the R.styleable field of the same name (res/values/attrs.xml).
 */
public final class Styleables {
    public static final int[] UserPhotoBaseLayout = R.styleable.UserPhotoBaseLayout;
    public static final int UserPhotoBaseLayout_android_scaleType = R.styleable.UserPhotoBaseLayout_android_scaleType;
    public static final int UserPhotoBaseLayout_showOnlineIndicator = R.styleable.UserPhotoBaseLayout_showOnlineIndicator;
    public static final int UserPhotoBaseLayout_useSquare = R.styleable.UserPhotoBaseLayout_useSquare;
    public static final int UserPhotoBaseLayout_useRounded = R.styleable.UserPhotoBaseLayout_useRounded;
    public static final int UserPhotoBaseLayout_showProfileBadges = R.styleable.UserPhotoBaseLayout_showProfileBadges;
    public static final int UserPhotoBaseLayout_isZoomable = R.styleable.UserPhotoBaseLayout_isZoomable;
    public static final int[] UserProfileBadges = R.styleable.UserProfileBadges;
    public static final int UserProfileBadges_badgeSize = R.styleable.UserProfileBadges_badgeSize;

    private Styleables() {
    }
}
