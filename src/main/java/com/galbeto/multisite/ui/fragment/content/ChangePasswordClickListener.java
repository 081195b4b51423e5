package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

/**
 * Sends the password change when the new password has a valid length.
 */
class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePasswordFragment fragment;

    ChangePasswordClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isPasswordValid()) {
            fragment.submitPasswordChange();
        }
    }
}
