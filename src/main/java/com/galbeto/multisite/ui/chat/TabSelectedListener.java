package com.galbeto.multisite.ui.chat;

import android.support.design.widget.TabLayout;

/**
 * Follows the tab selection: keeps currentTab.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final CommunicationsFragment fragment;

    TabSelectedListener(CommunicationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // the tab layout's own pager listener turns the page
        fragment.currentTab = tab.getPosition();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
