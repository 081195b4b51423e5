/*
 * Tapping the action bar's custom view refreshes whichever search tab is currently shown, through
 * SearchFragment.refreshCurrentTab.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

class ActionBarClickListener implements View.OnClickListener {
    final SearchFragment searchFragment;

    ActionBarClickListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public void onClick(View v) {
        searchFragment.refreshCurrentTab();
    }
}
