package com.galbeto.sdk.ui.adapter;

import android.widget.ImageView;

import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

/**
 * Views of one Facebook photo cell, kept in the cell's tag.
 */
class FacebookPhotoHolder {
    UserBasePhotoLayout photo;
    ImageView checkMark;
}
