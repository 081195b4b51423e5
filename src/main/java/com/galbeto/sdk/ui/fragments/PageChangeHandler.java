package com.galbeto.sdk.ui.fragments;

import android.support.v4.view.ViewPager;

/**
 * Keeps the photo pager's position and counter in step with the page shown.
 */
class PageChangeHandler extends ViewPager.SimpleOnPageChangeListener {
    final PhotoPagerFragment fragment;

    PageChangeHandler(PhotoPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.currentPosition = position;
        if (fragment.counterView != null) {
            fragment.updateCounter();
        }
    }
}
