package com.galbeto.multisite.manager;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the view visible when a show animation starts, and hides it when a hide animation ends.
 */
class AnimatorCallbackListener implements Animator.AnimatorListener {

    private final AnimationManager manager;
    private final View view;
    private final boolean show;

    AnimatorCallbackListener(AnimationManager manager, View view, boolean show) {
        this.manager = manager;
        this.view = view;
        this.show = show;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!show) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
