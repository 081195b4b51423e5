package com.galbeto.multisite.ui.fragment;

import android.view.View;

/**
 * The restore-password screen's back button. The navigator hears about the back navigation before
 * the activity handles the back press.
 */
class RestoreBackListener implements View.OnClickListener {

    final RestorePasswordFragment fragment;

    RestoreBackListener(RestorePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getNavigator().onBackNavigation();
        fragment.getActivity().onBackPressed();
    }
}
