package com.galbeto.multisite.ui.fragment;

import android.view.View;

/**
 * The search button submits the criteria.
 */
class SearchClickListener implements View.OnClickListener {

    final SearchCriteriaFragment fragment;

    SearchClickListener(SearchCriteriaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitCriteria();
    }
}
