/*
 * Handles a change reported by a child criteria fragment or the location section. It closes the
 * sliding panel if it is open, saves the fragment's searchData through the preferences manager,
 * then refreshes the location label.
 */
package com.galbeto.multisite.ui.fragment;

import com.galbeto.multisite.manager.PreferencesManagerMs;
import com.galbeto.multisite.ui.fragment.content.CriteriaListener;

class CriteriaChangeListener implements CriteriaListener {
    public CriteriaChangeListener(SearchCriteriaFragment fragment) {
        this.fragment = fragment;
    }

    final SearchCriteriaFragment fragment;


    @Override
    public void onCriteriaChanged() {
        if (fragment.slidingPanel.isOpened()) {
            fragment.slidingPanel.close();
        }
        ((PreferencesManagerMs) fragment.getApp().getVManager()).setSearchData(fragment.searchData);
        fragment.updateLocationText();
    }
}
