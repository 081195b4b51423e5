package com.galbeto.multisite.ui.dialog;

import android.os.Bundle;

import com.galbeto.multisite.StringResourceIds;

/**
 * Asks to confirm a report; the positive button reports.
 */
public class ReportDialog extends MessageDialog {

    private ReportListener listener;

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(getString(StringResourceIds.report_user_explanation));
        setPositiveButtonText(getString(StringResourceIds.report));
        setButtons(DialogButton.NEGATIVE, DialogButton.POSITIVE);
        setCallback(new ReportConfirmListener(this));
    }

    void report() {
        if (listener != null) {
            listener.onReport();
        }
    }

    static class ReportConfirmListener extends ActionListener {
        final ReportDialog dialog;

        ReportConfirmListener(ReportDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onPositive() {
            dialog.report();
        }
    }
}
