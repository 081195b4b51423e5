package com.galbeto.sdk.ui.dialog;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
    final GoToFeaturesDialog dialog;

    DialogCloseClickListener(GoToFeaturesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
