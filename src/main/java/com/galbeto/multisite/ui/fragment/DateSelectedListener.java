package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ui.dialog.BirthdayPickerCallback;

/**
 * Takes the birth date picked into the registration data and shows it.
 */
class DateSelectedListener implements BirthdayPickerCallback {

    final BirthdayClickListener clickListener;

    DateSelectedListener(BirthdayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDatePicked(long time) {
        RegistrationFragment fragment = clickListener.fragment;
        fragment.registrationData.setBirthdayTime(time);
        fragment.setBirthdayText(fragment.formatAge(time));
    }
}
