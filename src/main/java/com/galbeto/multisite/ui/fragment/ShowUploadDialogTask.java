package com.galbeto.multisite.ui.fragment;

/**
 * Opens the upload dialog from the upload button once the fragment's view is laid out.
 */
class ShowUploadDialogTask implements Runnable {

    final OwnProfileFragment fragment;

    ShowUploadDialogTask(OwnProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && !fragment.uploadState.isShowing()) {
            fragment.uploadState.showFrom(fragment.getFragmentManager(), fragment.uploadFab);
        }
    }
}
