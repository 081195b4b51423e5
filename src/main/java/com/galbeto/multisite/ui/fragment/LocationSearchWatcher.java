/*
 * Starts an address lookup through the multisite network manager as the user types a location,
 * passing the full current text and a null second argument.
 */
package com.galbeto.multisite.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.galbeto.multisite.manager.MultisiteNetworkManager;

class LocationSearchWatcher implements TextWatcher {
    final RegistrationFragment fragment;

    LocationSearchWatcher(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only text of three or more characters triggers a lookup; shorter input is ignored.
        if(s.length() > 2) {
            ((MultisiteNetworkManager) this.fragment.getApp().getNetworkManager()).lookupAddress(s.toString(), null);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
