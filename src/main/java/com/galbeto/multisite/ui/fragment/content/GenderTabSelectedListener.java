package com.galbeto.multisite.ui.fragment.content;

import android.support.design.widget.TabLayout;

import tn.network.core.models.data.profile.Gender;

/**
 * The user list's tabs: everybody, men, women.
 */
class GenderTabSelectedListener implements TabLayout.OnTabSelectedListener {

    final CommunicationsUserListFragment fragment;
    final TabLayout.Tab all;
    final TabLayout.Tab males;

    GenderTabSelectedListener(CommunicationsUserListFragment fragment, TabLayout.Tab all, TabLayout.Tab males) {
        this.fragment = fragment;
        this.all = all;
        this.males = males;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.gender = tab == all ? null : tab == males ? Gender.MALE : Gender.FEMALE;
        fragment.applyGenderFilter();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
