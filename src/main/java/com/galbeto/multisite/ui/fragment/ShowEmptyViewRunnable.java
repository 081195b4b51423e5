/*
 * Runnable for the UI thread that shows the Instagram fragment's empty view and makes the photo
 * container invisible, looking up both in the fragment's current view.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.multisite.ViewIds;

class ShowEmptyViewRunnable implements Runnable {
    final InstagramPhotoUploadFragment fragment;

    ShowEmptyViewRunnable(InstagramPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.getView().findViewById(ViewIds.empty_view).setVisibility(View.VISIBLE);
        this.fragment.getView().findViewById(ViewIds.potos_container).setVisibility(View.INVISIBLE);
    }
}
