package com.galbeto.multisite.ui.dialog;

/**
 * The message dialog DialogManager builds for alerts and confirmations.
 */
public class AlertDialogFragment extends MessageDialog {

    public void setTitle(String title) {
        setTitleText(title);
    }

    public void setPositiveText(String text) {
        setPositiveButtonText(text);
    }

    public void setNegativeText(String text) {
        setNegativeButtonText(text);
    }
}
