package com.galbeto.multisite.ui.fragment.settings;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or enables the submit button as the screen name field changes.
 */
class ScreenNameTextWatcher implements TextWatcher {
    final ChangeScreenNameFragment fragment;

    ScreenNameTextWatcher(ChangeScreenNameFragment fragment) {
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
