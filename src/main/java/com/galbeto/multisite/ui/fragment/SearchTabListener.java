/*
 * Forwards tab selections from the search tab strip to SearchFragment.onTabChanged, which stores
 * the pager's current page and logs analytics for it.
 */
package com.galbeto.multisite.ui.fragment;

import android.support.design.widget.TabLayout;

import com.galbeto.sdk.ui.widget.SimpleTabSelectedListener;

class SearchTabListener extends SimpleTabSelectedListener {
    final SearchFragment searchFragment;

    SearchTabListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        searchFragment.onTabChanged();
    }
}
