package com.galbeto.multisite.payment.ui.fragments;

import android.animation.ValueAnimator;

/**
 * Moves the pager's fake drag by the distance the slide animation advanced.
 */
class PagerAnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MembershipFragment fragment;
    final boolean rightToLeft;
    private int lastValue;

    PagerAnimationUpdateListener(MembershipFragment fragment, boolean rightToLeft) {
        this.fragment = fragment;
        this.rightToLeft = rightToLeft;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        int delta = value - lastValue;
        lastValue = value;
        if (fragment.pager.isFakeDragging()) {
            fragment.pager.fakeDragBy(rightToLeft ? -delta : delta);
        }
    }
}
