package com.galbeto.multisite.ui.dialog;

/**
 * Dialog callback with empty handlers. Subclasses override the pair they need: a positive press
 * reaches onPositiveClick, onPositive and onConfirm; a negative press reaches onNegativeClick,
 * onNegative and onCancel.
 */
public abstract class ActionListener implements DialogCallback {

    @Override
    public void onPositiveClick() {
        onPositive();
        onConfirm();
    }

    @Override
    public void onNegativeClick() {
        onNegative();
        onCancel();
    }

    public void onPositive() {
    }

    public void onNegative() {
    }

    public void onConfirm() {
    }

    public void onCancel() {
    }
}
