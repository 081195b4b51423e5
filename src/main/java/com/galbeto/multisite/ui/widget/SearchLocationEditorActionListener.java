package com.galbeto.multisite.ui.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's done/search action takes the typed location as the search location.
 */
class SearchLocationEditorActionListener implements TextView.OnEditorActionListener {

    final SearchParamsLocationSection section;

    SearchLocationEditorActionListener(SearchParamsLocationSection section) {
        this.section = section;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
            section.applyLocation(section.getLocationText());
            return true;
        }
        return false;
    }
}
