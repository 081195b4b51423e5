/*
 * Reacts to the incognito switch: it reads the current profile's incognito setting into the
 * fragment's shared field, then asks for a server update only when the switch state differs from
 * that setting.
 */
package com.galbeto.multisite.ui.fragment.settings;

import android.widget.CompoundButton;

import tn.multisite.api.data.ProfileMs;

class IncognitoCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IncognitoFragment fragment;

    IncognitoCheckedListener(IncognitoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (fragment.getApp().getUserManager().getCurrentProfile() != null) {
            fragment.settings = ((ProfileMs) fragment.getApp().getUserManager().getCurrentProfile()).getIncognitoMode();
        }
        // Programmatic setChecked calls from refreshView match the profile, so this difference
        // check keeps them from sending a request.
        if ((fragment.settings != null) && (fragment.settings.isEnabled() != isChecked)) {
            fragment.setIncognito(isChecked);
        }
    }
}
