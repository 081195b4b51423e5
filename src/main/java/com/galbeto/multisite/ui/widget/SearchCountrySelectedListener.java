package com.galbeto.multisite.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A country picked in the location section's spinner becomes the search country.
 */
class SearchCountrySelectedListener implements AdapterView.OnItemSelectedListener {

    final SearchParamsLocationSection section;

    SearchCountrySelectedListener(SearchParamsLocationSection section) {
        this.section = section;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        section.onCountrySelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
