package com.galbeto.multisite.ui.fragment;

import android.view.View;

/**
 * The no-photo placeholder opens the upload dialog from the upload button.
 */
class EmptyViewClickListener implements View.OnClickListener {

    final OwnProfileFragment fragment;

    EmptyViewClickListener(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.uploadState.isShowing()) {
            fragment.uploadState.showFrom(fragment.getFragmentManager(), fragment.uploadFab);
        }
    }
}
