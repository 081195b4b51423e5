package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.ui.widget.hphotolist.OnPhotoClickListener;

/**
 * Keeps the photo counter on the photo shown.
 */
class PhotoListListener implements OnPhotoClickListener {

    final OwnProfileFragment fragment;

    PhotoListListener(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoClick(int position) {
        // The counter is one-based.
        fragment.updatePhotoCounter(position + 1);
    }
}
