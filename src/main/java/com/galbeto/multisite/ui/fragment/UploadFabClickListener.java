package com.galbeto.multisite.ui.fragment;

import android.view.View;

/**
 * The upload button opens the upload dialog from itself.
 */
class UploadFabClickListener implements View.OnClickListener {

    final OwnProfileFragment fragment;

    UploadFabClickListener(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.uploadState.isShowing()) {
            fragment.uploadState.showFrom(fragment.getFragmentManager(), v);
        }
    }
}
