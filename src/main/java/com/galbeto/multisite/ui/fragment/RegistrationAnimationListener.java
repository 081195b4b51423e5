/*
 * Reacts to the end of the registration fragment's transition animation. For an entering
 * transition it focuses the email field and asks the navigator to show the keyboard for it, so
 * typing can begin once the animation is done. Exit animations do nothing.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.animation.Animation;

class RegistrationAnimationListener implements Animation.AnimationListener {
    final RegistrationFragment fragment;
    final boolean entering;

    RegistrationAnimationListener(RegistrationFragment fragment, boolean entering) {
        this.fragment = fragment;
        this.entering = entering;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(this.entering) {
            this.fragment.emailInput.requestFocus();
            this.fragment.getNavigator().showKeyboard(this.fragment.emailInput);
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
