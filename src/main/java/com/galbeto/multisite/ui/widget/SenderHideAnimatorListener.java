package com.galbeto.multisite.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * After the hide animation the input is gone.
 */
class SenderHideAnimatorListener extends AnimatorListenerAdapter {

    final SenderSection senderSection;

    SenderHideAnimatorListener(SenderSection senderSection) {
        this.senderSection = senderSection;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        senderSection.setVisibility(SenderSection.GONE);
    }
}
