/*
 * Callback for the no-photos dialog: its positive button makes the Facebook fragment's activity
 * handle a back press.
 */
package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.ui.dialog.ActionListener;

class NoPhotosDialogCallback extends ActionListener {
    final FacebookPhotoUploadFragment fragment;

    NoPhotosDialogCallback(FacebookPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveClick() {
        fragment.getActivity().onBackPressed();
    }
}
