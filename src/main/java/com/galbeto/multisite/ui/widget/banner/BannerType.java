package com.galbeto.multisite.ui.widget.banner;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.multisite.StringResourceIds;

/**
 * What the like-or-not payment banner sells: the membership (unpaid users) or the features (paid
 * users); each with its text and a background per the user's gender.
 */
public enum BannerType {
    MEMBERSHIP(StringResourceIds.banner_payment_like_or_not_membership,
            DrawableRes2.bg_banner_like_or_not_membership_female, DrawableRes2.bg_banner_like_or_not_membership_male),
    FEATURES(StringResourceIds.banner_payment_like_or_not_features,
            DrawableRes2.bg_banner_like_or_not_features_female, DrawableRes2.bg_banner_like_or_not_features_male);

    public final int textResId;
    private final int femaleUserBackgroundRes;
    private final int maleUserBackgroundRes;

    BannerType(int textResId, int femaleUserBackgroundRes, int maleUserBackgroundRes) {
        this.textResId = textResId;
        this.femaleUserBackgroundRes = femaleUserBackgroundRes;
        this.maleUserBackgroundRes = maleUserBackgroundRes;
    }

    public int getFemaleUserBackgroundRes() {
        return femaleUserBackgroundRes;
    }

    public int getMaleUserBackgroundRes() {
        return maleUserBackgroundRes;
    }
}
