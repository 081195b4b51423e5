package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.multisite.ui.dialog.BirthdayPickerCallback;

import java.util.Date;

/**
 * Takes the birth date picked into the edited profile and redraws the list.
 */
class BirthDatePickedCallback implements BirthdayPickerCallback {

    final BirthDateClickListener clickListener;

    BirthDatePickedCallback(BirthDateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDatePicked(long time) {
        OwnPropertiesFragment owner = clickListener.owner;
        owner.profile.setBirthday(new Date(time));
        owner.changed = true;
        owner.refreshAdapter();
    }
}
