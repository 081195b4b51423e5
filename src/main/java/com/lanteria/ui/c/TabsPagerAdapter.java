/*
 * Pager adapter that gets each page from QuizTabsFragment.createTabFragment and takes its count
 * and titles from that fragment's tabTitles.
 */
package com.lanteria.ui.c;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class TabsPagerAdapter extends FragmentPagerAdapter {

    final QuizTabsFragment fragment;

    public TabsPagerAdapter(QuizTabsFragment frag, FragmentManager fm) {
        super(fm);
        fragment = frag;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.createTabFragment(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the string resource at this position, upper-cased. The fragment must be
        // attached, because getActivity() returns null otherwise.
        return fragment.getActivity().getString(getTabTitles()[position]).toUpperCase();
    }

    @Override
    public int getCount() {
        return getTabTitles().length;
    }

    private int[] getTabTitles() {
        return fragment.tabTitles;
    }

}
