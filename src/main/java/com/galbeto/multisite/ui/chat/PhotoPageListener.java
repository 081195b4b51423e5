package com.galbeto.multisite.ui.chat;

import android.support.v4.view.ViewPager;

/**
 * The page the user turned to becomes the current photo: title and counter follow it.
 */
class PhotoPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ActiveChatPhotosFragment photos;

    PhotoPageListener(ActiveChatPhotosFragment photos) {
        this.photos = photos;
    }

    @Override
    public void onPageSelected(int position) {
        photos.currentPosition = position;
        photos.updateInfo();
    }
}
