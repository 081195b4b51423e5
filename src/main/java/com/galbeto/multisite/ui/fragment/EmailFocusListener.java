package com.galbeto.multisite.ui.fragment;

import android.view.View;

/**
 * When the e-mail field gains focus, the keyboard is shown for it once the focus change is done.
 */
class EmailFocusListener implements View.OnFocusChangeListener {

    final RegistrationFragment fragment;

    EmailFocusListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.post(new ShowKeyboardRunnable(this));
        }
    }
}
