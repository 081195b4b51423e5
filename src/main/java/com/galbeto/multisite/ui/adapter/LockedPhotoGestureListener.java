package com.galbeto.multisite.ui.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Zooming a photo is for paying users: a double tap, the zoom gesture, on a photo of an unpaid
 * user opens the payment for the profile shown.
 */
class LockedPhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

    final LikeOrNotPhotosAdapterWithBlur adapter;

    LockedPhotoGestureListener(LikeOrNotPhotosAdapterWithBlur adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        adapter.openPayment(adapter.sourceName);
        return true;
    }
}
