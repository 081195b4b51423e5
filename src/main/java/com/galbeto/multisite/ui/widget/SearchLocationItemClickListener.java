package com.galbeto.multisite.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A suggested location picked from the dropdown becomes the search location.
 */
class SearchLocationItemClickListener implements AdapterView.OnItemClickListener {

    final SearchParamsLocationSection section;

    SearchLocationItemClickListener(SearchParamsLocationSection section) {
        this.section = section;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        section.applyLocation(String.valueOf(parent.getItemAtPosition(position)));
    }
}
