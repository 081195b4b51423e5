package com.galbeto.sdk.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the active toolbar before a fade-in starts and hides it once a fade-out ends.
 */
class ToolbarAnimationListener extends AnimatorListenerAdapter {
    final MainActivity activity;
    final boolean shouldShow;

    ToolbarAnimationListener(final MainActivity activity, final boolean shouldShow) {
        this.activity = activity;
        this.shouldShow = shouldShow;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (shouldShow) {
            activity.getActiveToolbar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!shouldShow) {
            activity.getActiveToolbar().setVisibility(View.INVISIBLE);
        }
    }
}
