/*
 * Click listener that opens the report-user screen with the dialog's profile, reason list and
 * previously chosen reason id, then dismisses the dialog.
 */
package com.galbeto.multisite.ui.dialog;

import android.view.View;

class ReportPositiveClickListener implements View.OnClickListener {
    final ReportedProfileDialog dialog;

    ReportPositiveClickListener(ReportedProfileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.app.getFragmentMediator().openReportUser(dialog.profile, dialog.reasons, dialog.reasonId);
        dialog.dismiss();
    }
}
