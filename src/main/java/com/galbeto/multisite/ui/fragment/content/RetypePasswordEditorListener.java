package com.galbeto.multisite.ui.fragment.content;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done action on the retype field submits like the change button.
 */
class RetypePasswordEditorListener implements TextView.OnEditorActionListener {
    final ChangePasswordFragment fragment;

    RetypePasswordEditorListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && fragment.changeButton.isEnabled()) {
            if (fragment.isPasswordValid()) {
                fragment.submitPasswordChange();
            }
            return true;
        }
        return false;
    }
}
