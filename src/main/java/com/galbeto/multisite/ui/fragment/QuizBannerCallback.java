package com.galbeto.multisite.ui.fragment;

import com.galbeto.sdk.model.CallbackSimple;

/**
 * Shows the upload button again once the quiz banner is gone.
 */
class QuizBannerCallback implements CallbackSimple {

    final OwnProfileFragment fragment;

    QuizBannerCallback(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback() {
        if (fragment.uploadFab != null) {
            fragment.uploadFab.show();
        }
    }
}
