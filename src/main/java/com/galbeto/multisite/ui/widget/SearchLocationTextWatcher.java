package com.galbeto.multisite.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks up matching locations on the server as the user types.
 */
class SearchLocationTextWatcher implements TextWatcher {

    final SearchParamsLocationSection section;

    SearchLocationTextWatcher(SearchParamsLocationSection section) {
        this.section = section;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (section.shouldLookup(s, start, count)) {
            section.requestLookup(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
