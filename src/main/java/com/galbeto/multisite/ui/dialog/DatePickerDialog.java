package com.galbeto.multisite.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Picks a date, starting at the time given to newInstance.
 */
public class DatePickerDialog extends DialogFragment {

    private static final String KEY_TIME = "initial_time";

    protected BirthdayPickerCallback callback;
    protected DatePicker datePicker;

    public static DatePickerDialog newInstance(long initialDate) {
        DatePickerDialog dialog = new DatePickerDialog();
        Bundle args = new Bundle();
        args.putLong(KEY_TIME, initialDate);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(BirthdayPickerCallback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getArguments().getLong(KEY_TIME));
        datePicker = new DatePicker(getActivity());
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        limitPicker(datePicker);
        return new AlertDialog.Builder(getActivity())
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, new DateSetListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Hook for subclasses that restrict the selectable years.
     */
    protected void limitPicker(DatePicker picker) {
    }

    void onDateSet() {
        if (callback != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            callback.onDatePicked(calendar.getTimeInMillis());
        }
    }

    static class DateSetListener implements DialogInterface.OnClickListener {
        final DatePickerDialog dialog;

        DateSetListener(DatePickerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            dialog.onDateSet();
        }
    }
}
