package com.galbeto.multisite.ui.fragment.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button while the entered e-mail differs from the stored one.
 */
class EmailTextWatcher implements TextWatcher {
    final ChangeEmailFragment fragment;

    EmailTextWatcher(ChangeEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateButtonState();
    }
}
