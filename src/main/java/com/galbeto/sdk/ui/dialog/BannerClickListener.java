package com.galbeto.sdk.ui.dialog;

import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final RemarketingBannerDialog dialog;

    BannerClickListener(RemarketingBannerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The banner view has already opened the link; the dialog is done.
        dialog.dismiss();
    }
}
