package com.galbeto.sdk.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * Fades its target view in. Listeners added stay on the animator for later runs too.
 */
public class DefaultAnimator {

    private final ObjectAnimator animator;

    public DefaultAnimator(Context context) {
        animator = new ObjectAnimator();
        animator.setPropertyName("alpha");
        animator.setFloatValues(0f, 1f);
        animator.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    public void setTarget(View view) {
        animator.setTarget(view);
    }

    public void addListener(Animator.AnimatorListener listener) {
        animator.addListener(listener);
    }

    public void start() {
        animator.start();
    }
}
