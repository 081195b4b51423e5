package com.galbeto.multisite.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Asks the server for locations matching what is typed in the country picked; the answer fills
 * the input's dropdown.
 */
class LocationWatcher implements TextWatcher {

    private static final int MIN_QUERY_LENGTH = 3;

    final SearchCriteriaFragment fragment;

    LocationWatcher(SearchCriteriaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() >= MIN_QUERY_LENGTH && fragment.locationInput.isFocused()) {
            if (fragment.locationProgress != null) {
                fragment.locationProgress.setVisibility(View.VISIBLE);
            }
            String countryCode = fragment.searchData.getCountryCode();
            fragment.networkManager.lookupAddress(s.toString(), countryCode == null ? "" : countryCode);
        }
    }
}
