package com.galbeto.multisite.payment.model;

import com.galbeto.multisite.StringResourceIds;

/**
 * Benefits shown on the membership screen's feature pager, with their text. The *_NEW values are
 * the pages of the new payment design.
 */
public enum PaymentFeatureType {
    FREE_COMMUNICATION(StringResourceIds.benefit_chat),
    UNLIMITED_PHOTO(StringResourceIds.benefit_photo),
    WHO_LIKED_ME(StringResourceIds.benefit_who_liked),
    INCOGNITO(StringResourceIds.benefit_incognito),
    SAFE_MODE(StringResourceIds.benefit_save_mode),
    FREE_COMMUNICATION_NEW(StringResourceIds.benefit_chat),
    UNLIMITED_PHOTO_NEW(StringResourceIds.benefit_photo),
    WHO_LIKED_ME_NEW(StringResourceIds.benefit_who_liked),
    INCOGNITO_NEW(StringResourceIds.benefit_incognito),
    SAFE_MODE_NEW(StringResourceIds.benefit_save_mode);

    private final int textResId;

    PaymentFeatureType(int textResId) {
        this.textResId = textResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
