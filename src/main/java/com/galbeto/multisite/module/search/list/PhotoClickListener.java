package com.galbeto.multisite.module.search.list;

import android.view.View;

import com.galbeto.sdk.ui.widget.UserBasePhotoLayout;

/**
 * Opens the profile shown in the row when its photo is tapped.
 */
class PhotoClickListener implements View.OnClickListener {

    private final SearchListItemSinglePhoto item;

    PhotoClickListener(SearchListItemSinglePhoto item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        UserBasePhotoLayout photoLayout = item.getPhotoLayout();
        item.onProfileClicked(photoLayout != null ? photoLayout.getProfile() : null);
    }
}
