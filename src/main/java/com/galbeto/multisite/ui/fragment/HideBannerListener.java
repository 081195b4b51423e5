package com.galbeto.multisite.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the payment banner has slid out: hides it, puts it back in place, shows the photo counter
 * again and re-enables the actions.
 */
class HideBannerListener extends AnimatorListenerAdapter {

    final LikeOrNotFragment fragment;

    HideBannerListener(LikeOrNotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.paymentBanner.hide();
        fragment.resetTranslation(fragment.paymentBanner);
        fragment.updatePhotoCounter();
        fragment.actionsView.setEnabled(true);
    }
}
