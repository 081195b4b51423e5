package com.galbeto.sdk.ui.dialog;

import android.view.View;

import com.squareup.picasso.Callback;

/**
 * The close button appears only once the banner image is there; a banner that fails to load
 * closes the dialog.
 */
class BannerPicassoCallback implements Callback {
    final RemarketingBannerDialog dialog;

    BannerPicassoCallback(RemarketingBannerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        if (dialog.closeButton != null) {
            dialog.closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError() {
        if (dialog.isAdded()) {
            dialog.dismiss();
        }
    }
}
