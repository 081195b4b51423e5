/*
 * Handles a tap on the registration form's birthday field by opening a date picker through the
 * DialogManager, with a DateSelectedListener built once per listener as the callback. The picker
 * starts at the stored birthday, or at getDefaultBirthdayTime when the stored value is zero.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.multisite.ui.dialog.BirthdayPickerCallback;
import com.galbeto.sdk.ResourceIds2;
import com.galbeto.multisite.ui.DialogManager;

class BirthdayClickListener implements View.OnClickListener {
    final RegistrationFragment fragment;
    BirthdayPickerCallback dateListener;

    BirthdayClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
        dateListener = new DateSelectedListener(this);
    }

    @Override
    public void onClick(View v) {
        // Resets the hint to the normal color, undoing the error color that validateBirthday sets
        // when no birthday was chosen.
        this.fragment.setBirthdayHintColor(this.fragment.getResources().getColor(ResourceIds2.auth_textColorPrimary));
        long currentBirthdayTime = this.fragment.registrationData.getBirthdayTime() != 0L ? this.fragment.registrationData.getBirthdayTime() : this.fragment.getDefaultBirthdayTime();
        ((DialogManager)this.fragment.getScreenNavigator()).showDatePicker(currentBirthdayTime, this.dateListener);
    }
}
