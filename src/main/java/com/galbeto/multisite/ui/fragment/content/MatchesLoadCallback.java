package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.MatchesUser;

/**
 * Shows the matches whenever the matches manager's list changes.
 */
class MatchesLoadCallback implements ListListener<List<MatchesUser>> {

    final MatchesListFragment fragment;

    MatchesLoadCallback(MatchesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListChanged(ListLoader<List<MatchesUser>> loader, List<MatchesUser> data, List<MatchesUser> added, List<MatchesUser> removed) {
        if (fragment.isAdded() && data != null) {
            fragment.setMatches(new ArrayList<MatchesUser>(data));
        }
    }
}
