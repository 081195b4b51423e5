package com.galbeto.multisite.ui.widget;

import android.view.View;

/**
 * A tap on the photo-upload motivation opens photo upload.
 */
class MotivationLayerClickListener implements View.OnClickListener {

    final PhotoUploadMotivationLayer layer;

    MotivationLayerClickListener(PhotoUploadMotivationLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onClick(View v) {
        layer.onMotivationClicked();
    }
}
