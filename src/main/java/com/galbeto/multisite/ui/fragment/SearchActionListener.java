package com.galbeto.multisite.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action submits the criteria.
 */
class SearchActionListener implements TextView.OnEditorActionListener {

    final SearchCriteriaFragment fragment;

    SearchActionListener(SearchCriteriaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitCriteria();
            return true;
        }
        return false;
    }
}
