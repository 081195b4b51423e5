/*
 * Runnable that MatchesFragment posts with a delay. It writes the match manager's item count onto
 * the tab at matchesTabIndex, and does nothing once the tab layout is gone.
 */
package com.galbeto.multisite.ui.fragment;

class LikedYouCountUpdater implements Runnable {
    final MatchesFragment fragment;

    LikedYouCountUpdater(MatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.tabLayout != null) {
            fragment.tabLayout.setCounter(fragment.matchesTabIndex, fragment.getApp().getMatchesManager().getItems().size());
        }
    }
}
