package com.galbeto.multisite.ui.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * A suggested place picked from the dropdown becomes the location of the search data, if the
 * field has one, and its listener is told.
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {

    final LocationAutocompleteEditText view;

    LocationItemClickListener(LocationAutocompleteEditText view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        if (view.searchData != null) {
            view.searchData.setLocation(String.valueOf(parent.getItemAtPosition(position)));
        }
        if (view.listener != null) {
            view.listener.onCriteriaChanged();
        }
    }
}
