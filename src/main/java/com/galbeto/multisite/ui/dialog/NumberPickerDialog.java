package com.galbeto.multisite.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.NumberPicker;

import com.galbeto.multisite.IntegerResources;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;

/**
 * Picks an age range with two wheels, from the minimum user age up to MAX_AGE.
 */
public class NumberPickerDialog extends DialogFragment {

    private static final int MAX_AGE = 99;

    NumberPickerListener listener;
    NumberPicker fromPicker;
    NumberPicker toPicker;

    public static NumberPickerDialog newInstance(FragmentActivity activity, int initialNumber, int maxNumber) {
        NumberPickerDialog dialog = new NumberPickerDialog();
        Bundle args = new Bundle();
        args.putInt("from", initialNumber);
        args.putInt("to", maxNumber);
        args.putInt("min", activity.getResources().getInteger(IntegerResources.user_limit_age));
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(NumberPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(LayoutResources.dialog_age_range, null);
        fromPicker = (NumberPicker) view.findViewById(ViewIds.age_range_wheel_start_age);
        toPicker = (NumberPicker) view.findViewById(ViewIds.age_range_wheel_end_age);
        int min = getArguments().getInt("min");
        initPicker(fromPicker, min, getArguments().getInt("from"));
        initPicker(toPicker, min, getArguments().getInt("to"));
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, new RangeSetListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void initPicker(NumberPicker picker, int min, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(MAX_AGE);
        picker.setValue(Math.max(min, Math.min(MAX_AGE, value)));
    }

    void onRangeSet() {
        if (listener != null) {
            int from = fromPicker.getValue();
            int to = toPicker.getValue();
            listener.onNumbersPicked(Math.min(from, to), Math.max(from, to));
        }
    }

    static class RangeSetListener implements DialogInterface.OnClickListener {
        final NumberPickerDialog dialog;

        RangeSetListener(NumberPickerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            dialog.onRangeSet();
        }
    }
}
