/*
 * Runnable for the UI thread that tells the Instagram fragment's adapter its data changed, so the
 * grid redraws.
 */
package com.galbeto.multisite.ui.fragment;

class NotifyDataSetChangedRunnable implements Runnable {
    final InstagramPhotoUploadFragment fragment;

    NotifyDataSetChangedRunnable(InstagramPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.mediaAdapter.notifyDataSetChanged();
    }
}
