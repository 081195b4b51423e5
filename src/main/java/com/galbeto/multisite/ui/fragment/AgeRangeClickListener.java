/*
 * Opens a number picker seeded with the fragment's current minAge and maxAge when the age label is
 * tapped. The screen navigator must be a DialogManager, and the pick goes to an
 * AgeRangePickedListener that wraps this listener.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.multisite.ui.DialogManager;

class AgeRangeClickListener implements View.OnClickListener {
    public AgeRangeClickListener(SearchCriteriaFragment fragment) {
        this.fragment = fragment;
    }

    final SearchCriteriaFragment fragment;

    @Override
    public void onClick(View v) {
        ((DialogManager) fragment.getScreenNavigator()).showNumberPicker(fragment.minAge, fragment.maxAge, new AgeRangePickedListener(this));
    }
}
