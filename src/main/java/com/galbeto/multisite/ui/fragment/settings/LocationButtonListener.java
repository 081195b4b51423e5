/*
 * Starts the two-step location save on click: it posts requestStarted, converts the displayed
 * country name into a key through the search manager, and sends that key as the user's country.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.view.View;

import com.galbeto.sdk.events.AnalyticsEvents;

class LocationButtonListener implements View.OnClickListener {
    final ChangeLocationFragment fragment;

    LocationButtonListener(ChangeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.app.getEventBus().post(AnalyticsEvents.requestStarted());

        String country = fragment.countryText.getText().toString();
        String countryCode = fragment.searchManager.getKeyByLocation(country);
        fragment.manager.setUserCountry(countryCode);
    }
}
