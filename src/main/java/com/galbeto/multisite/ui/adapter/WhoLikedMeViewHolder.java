/*
 * Holds one grid cell's photo and caption views, kept as the cell's tag by WhoLikedMeAdapter,
 * together with that adapter.
 */
package com.galbeto.multisite.ui.adapter;

import android.widget.TextView;

import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

public class WhoLikedMeViewHolder {

    TextView basics;
    public UserBasePhotoLayout photo;

    final WhoLikedMeAdapter adapter;

    public WhoLikedMeViewHolder(WhoLikedMeAdapter adapter) {
        this.adapter = adapter;
    }
}
