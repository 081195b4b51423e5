package com.galbeto.multisite.ui.dialog;

/**
 * Told when the user confirms a report in a ReportDialog.
 */
public interface ReportListener {

    void onReport();
}
