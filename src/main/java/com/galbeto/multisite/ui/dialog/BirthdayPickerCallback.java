package com.galbeto.multisite.ui.dialog;

/**
 * Receives the date picked in an age or date picker, in milliseconds.
 */
public interface BirthdayPickerCallback {

    void onDatePicked(long time);
}
