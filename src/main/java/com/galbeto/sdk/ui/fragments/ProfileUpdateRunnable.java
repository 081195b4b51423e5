package com.galbeto.sdk.ui.fragments;

/**
 * Applies a freshly loaded profile on the UI thread, for either a profile screen or a photo pager.
 */
class ProfileUpdateRunnable implements Runnable {
    final BaseUserProfileFragment profileFragment;
    final PhotoPagerFragment pagerFragment;

    ProfileUpdateRunnable(BaseUserProfileFragment fragment) {
        this.profileFragment = fragment;
        this.pagerFragment = null;
    }

    ProfileUpdateRunnable(PhotoPagerFragment fragment) {
        this.profileFragment = null;
        this.pagerFragment = fragment;
    }

    @Override
    public void run() {
        if (profileFragment != null) {
            profileFragment.onProfile(profileFragment.profile);
        } else if (pagerFragment.adapter != null) {
            // The pager shows the photos of the stored profile the fragment has just taken.
            pagerFragment.adapter.setPhotos(pagerFragment.profile.getPhotos());
            pagerFragment.updateCounter();
        }
    }
}
