package com.galbeto.sdk.ui.adapter;

import android.widget.ImageView;

import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

/**
 * Views of one Instagram photo cell, kept in the cell's tag.
 */
class InstagramPhotoHolder {
    final InstagramPhotoAdapter adapter;
    UserBasePhotoLayout photo;
    ImageView checkMark;

    InstagramPhotoHolder(InstagramPhotoAdapter adapter) {
        this.adapter = adapter;
    }
}
