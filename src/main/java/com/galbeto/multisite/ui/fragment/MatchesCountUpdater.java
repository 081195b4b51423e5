/*
 * Runnable that MatchesFragment posts with a delay. It writes the who-liked-me manager's item
 * count onto the tab at likedYouTabIndex, and skips when there is no tab layout.
 */
package com.galbeto.multisite.ui.fragment;

class MatchesCountUpdater implements Runnable {
    final MatchesFragment fragment;

    MatchesCountUpdater(MatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.tabLayout != null) {
            fragment.tabLayout.setCounter(fragment.likedYouTabIndex, fragment.getApp().getWhoLikedMeManager().getItems().size());
        }
    }
}
