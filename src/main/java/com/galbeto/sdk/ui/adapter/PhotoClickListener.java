package com.galbeto.sdk.ui.adapter;

import android.view.View;

/**
 * A tap on a pager photo shows or hides the views laid over the pager (counter, badges, header).
 */
class PhotoClickListener implements View.OnClickListener {
    final ProfilePhotoPagerAdapter adapter;

    PhotoClickListener(ProfilePhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleOverlayViews();
    }
}
