package com.galbeto.sdk.ui.dialog;

import android.view.View;

class BannerCloseClickListener implements View.OnClickListener {
    final RemarketingBannerDialog dialog;

    BannerCloseClickListener(RemarketingBannerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
