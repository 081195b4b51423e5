package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

import com.galbeto.multisite.ui.fragment.AuthFragment;

/**
 * Click handler for the login button. On click it calls showSignUpForm() on the parent, which shows
 * the login form.
 */
class LoginClickListener implements View.OnClickListener {
    final StartFragment startFragment;
    final AuthFragment parentFragment;

    LoginClickListener(StartFragment startFragment, AuthFragment parentFragment) {
        this.startFragment = startFragment;
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        parentFragment.showSignUpForm();
    }
}
