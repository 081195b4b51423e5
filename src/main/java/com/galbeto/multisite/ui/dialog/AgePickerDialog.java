package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker limited to birth dates from yearFrom back over range years.
 */
public class AgePickerDialog extends DatePickerDialog {

    private static final String KEY_YEAR_FROM = "year_from";
    private static final String KEY_RANGE = "range";

    public static AgePickerDialog newInstance(long initialDate, int yearFrom, int range) {
        AgePickerDialog dialog = new AgePickerDialog();
        Bundle args = new Bundle();
        args.putLong("initial_time", initialDate);
        args.putInt(KEY_YEAR_FROM, yearFrom);
        args.putInt(KEY_RANGE, range);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void limitPicker(DatePicker picker) {
        int yearFrom = getArguments().getInt(KEY_YEAR_FROM);
        int range = getArguments().getInt(KEY_RANGE);
        Calendar max = Calendar.getInstance();
        max.set(yearFrom, Calendar.DECEMBER, 31);
        Calendar min = Calendar.getInstance();
        min.set(yearFrom - range + 1, Calendar.JANUARY, 1);
        picker.setMaxDate(max.getTimeInMillis());
        picker.setMinDate(min.getTimeInMillis());
    }
}
