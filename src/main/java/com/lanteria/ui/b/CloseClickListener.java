/*
 * Click listener that dismisses the TrialDialogFragment it was built with; that dialog attaches it
 * to its close button.
 */
package com.lanteria.ui.b;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final TrialDialogFragment dialog;

    CloseClickListener(TrialDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
