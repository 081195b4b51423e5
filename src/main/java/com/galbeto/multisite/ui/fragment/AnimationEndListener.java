package com.galbeto.multisite.ui.fragment;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
    final AuthFragment fragment;

    AnimationEndListener(AuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Taken off the shared animator, so it runs once and does not keep the fragment.
        animation.removeListener(this);
        // Starts the main activity only while the fragment is still added to its activity.
        if (this.fragment.isAdded()) {
            this.fragment.startMainActivity();
        }
    }
}
