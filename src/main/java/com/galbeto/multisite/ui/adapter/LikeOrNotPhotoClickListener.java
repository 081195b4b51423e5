package com.galbeto.multisite.ui.adapter;

import android.view.View;

/**
 * Passes a tap on a photo page to the listener set on the adapter.
 */
class LikeOrNotPhotoClickListener implements View.OnClickListener {

    final LikeOrNotPhotosAdapter adapter;

    LikeOrNotPhotoClickListener(LikeOrNotPhotosAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.photoClickListener != null) {
            adapter.photoClickListener.onClick(v);
        }
    }
}
