package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.listeners.TextWatcherAdapter;

class LocationSearchWatcher extends TextWatcherAdapter {
    final RegistrationFragment fragment;

    LocationSearchWatcher(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests a location only past two characters, from the third keystroke on. Each later change
     * sends another request.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.length() > 2) {
            this.fragment.getApp().getNetworkManager().requestLocation(s.toString());
        }

    }
}
