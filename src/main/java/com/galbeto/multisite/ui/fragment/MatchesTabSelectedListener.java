package com.galbeto.multisite.ui.fragment;

import android.support.design.widget.TabLayout;

/**
 * Switching tabs switches the banner shown with them.
 */
class MatchesTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final MatchesFragment fragment;

    MatchesTabSelectedListener(MatchesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.updateBannerForTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
