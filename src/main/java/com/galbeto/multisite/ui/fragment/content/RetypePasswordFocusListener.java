package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

/**
 * Checks the new password's length when the user moves on to retype it.
 */
class RetypePasswordFocusListener implements View.OnFocusChangeListener {
    final ChangePasswordFragment fragment;

    RetypePasswordFocusListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.isPasswordValid();
        }
    }
}
