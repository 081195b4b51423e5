package com.galbeto.multisite.ui.dialog;

/**
 * Receives the range picked in a NumberPickerDialog; from never exceeds to.
 */
public interface NumberPickerListener {

    void onNumbersPicked(int from, int to);
}
