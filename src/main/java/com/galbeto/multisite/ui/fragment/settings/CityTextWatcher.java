package com.galbeto.multisite.ui.fragment.settings;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Enables saving for a non-empty city and looks up matching places as the user types.
 */
class CityTextWatcher implements TextWatcher {
    final ChangeLocationFragment fragment;

    CityTextWatcher(ChangeLocationFragment fragment) {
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
        if (!TextUtils.isEmpty(s)) {
            fragment.locationListener.lookupLater(s.toString());
        }
    }
}
