/*
 * On each page selection, stores the position as the fragment's current photo index, redraws the
 * counter and reports the user and photo index to the image preloader.
 */
package com.galbeto.multisite.ui.fragment;

import android.support.v4.view.ViewPager;

class PhotoPageListener extends ViewPager.SimpleOnPageChangeListener {
    final LikeOrNotFragment fragment;

    PhotoPageListener(LikeOrNotFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Must be set before updatePhotoCounter, which formats from currentPhotoIndex.
        fragment.currentPhotoIndex = position;
        fragment.updatePhotoCounter();
        fragment.imagePreloader.onPhotoChanged(fragment.currentUserIndex, position);
    }
}
