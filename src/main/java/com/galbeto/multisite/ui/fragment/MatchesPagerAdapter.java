/*
 * Backs MatchesFragment's pager. The page count is the length of the fragment's tab titles, each
 * page's fragment comes from createTabFragment, and each title is that position's string resource
 * upper-cased.
 */
package com.galbeto.multisite.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MatchesPagerAdapter extends FragmentPagerAdapter {
    final MatchesFragment fragment;

    MatchesPagerAdapter(MatchesFragment fragment, FragmentManager fm) {
        super(fm);
        this.fragment = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when no fragment for that position is already
        // held by the fragment manager.
        return fragment.createTabFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs the fragment to be attached to an activity to resolve the string.
        return fragment.getActivity().getString(fragment.getTabTitles()[position]).toUpperCase();
    }

    @Override
    public int getCount() {
        return fragment.getTabTitles().length;
    }
}
