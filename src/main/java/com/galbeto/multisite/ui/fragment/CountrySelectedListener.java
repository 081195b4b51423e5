/*
 * Reacts to a pick in the fragment's country spinner. It maps the shown name to a country code
 * through the search manager, and when the code differs from the stored one it clears the typed
 * location and stores the new code in the fragment's searchData.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.galbeto.multisite.manager.SearchManagerMs;

class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    public CountrySelectedListener(SearchCriteriaFragment fragment) {
        this.fragment = fragment;
    }

    final SearchCriteriaFragment fragment;

    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        String location = fragment.countrySpinner.getSelectedItem().toString();
        String countryCode = ((SearchManagerMs) fragment.getApp().getSearchManager()).getKeyByLocation(location);
        // A null code (a name the search manager doesn't know) or picking the country already
        // stored leaves the location text as it was, so the pick made by setupCountrySpinner keeps
        // a restored location.
        if (countryCode != null && !countryCode.equals(fragment.searchData.getCountryCode())) {
            // Reset search location
            fragment.locationInput.setText("");
            // Update search filter
            fragment.searchData.setCountryCode(countryCode);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
    }
}
