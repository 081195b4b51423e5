/*
 * Opens the age picker for the own-profile fragment, seeded with the profile's current birthday in
 * milliseconds, and tracks the click first. The picked date comes back through one
 * BirthDatePickedCallback that is built with each listener and reused on every click.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;

import com.galbeto.multisite.ui.dialog.BirthdayPickerCallback;
import com.galbeto.sdk.model.GATracking;

class BirthDateClickListener implements View.OnClickListener {
    final OwnPropertiesFragment owner;
    BirthdayPickerCallback callback;

    BirthDateClickListener(final OwnPropertiesFragment owner) {
        this.owner = owner;
        callback = new BirthDatePickedCallback(this);
    }

    @Override
    public void onClick(View v) {
        owner.trackClick(GATracking.Label.BIRTH_DATE_BUTTON);
        owner.getDatingApp().getUiMediatorPrimary().showAgePicker(owner.profile.getBirthday().getTime(), callback);
    }
}
