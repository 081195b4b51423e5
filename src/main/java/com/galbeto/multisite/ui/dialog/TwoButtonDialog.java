package com.galbeto.multisite.ui.dialog;

/**
 * Message dialog whose buttons report to an ActionListener.
 */
public class TwoButtonDialog extends MessageDialog {

    public void setActionListener(ActionListener listener) {
        setCallback(listener);
    }
}
