package com.galbeto.multisite.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Asks the server for matching places as the user types.
 */
class LocationTextWatcher implements TextWatcher {

    final LocationAutocompleteEditText view;

    LocationTextWatcher(LocationAutocompleteEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (view.shouldLookup(s, start, count)) {
            view.requestLookup(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
