package com.galbeto.multisite.payment.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the pager's fake drag when the slide animation stops.
 */
class PagerAnimationListener extends AnimatorListenerAdapter {

    final MembershipFragment fragment;

    PagerAnimationListener(MembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.stopPagerDrag();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        fragment.stopPagerDrag();
    }
}
