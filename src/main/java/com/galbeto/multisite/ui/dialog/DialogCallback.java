package com.galbeto.multisite.ui.dialog;

/**
 * Receives the button presses of the dialogs built by DialogManager.
 */
public interface DialogCallback {

    void onPositiveClick();

    void onNegativeClick();
}
