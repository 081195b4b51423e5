/*
 * Pager adapter backed by SearchFragment: it takes the tab fragments from getFragmentForTab, fills
 * them with the manager's current profiles, and reads titles and icons from the fragment's arrays.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    final SearchFragment searchFragment;

    public SearchPagerAdapter(SearchFragment searchFragment, FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
        this.searchFragment = searchFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a page not already in the fragment manager, so
        // fresh pages receive the manager's profiles.
        ProfilePhotoListView fragment = searchFragment.getFragmentForTab(position);
        fragment.setItems(searchFragment.getProfiles());
        return (Fragment) fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index; with two titles, position 3 uses title 1.
        return searchFragment.getString(searchFragment.getTabTitles()[position % searchFragment.getTabTitles().length]).toUpperCase();
    }

    @Override
    public int getCount() {
        // The page count follows the title array, not the kinds array.
        return searchFragment.getTabTitles().length;
    }

    /**
     * Ignores any saved adapter state.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Unlike getPageTitle, this does not wrap, so the position must be below the icon array's
     * length.
     */
    public int getTabIcon(int position) {
        return searchFragment.getTabIcons()[position];
    }
}
