package com.galbeto.multisite.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the snapshot of the previous user has slid away: clears it, puts it back in place and
 * re-enables the actions.
 */
class TempPhotoAnimationListener extends AnimatorListenerAdapter {

    final LikeOrNotFragment fragment;

    TempPhotoAnimationListener(LikeOrNotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.tempPhotoView.setImageBitmap(null);
        fragment.resetTranslation(fragment.tempPhotoView);
        fragment.actionsView.setEnabled(true);
    }
}
