package com.galbeto.multisite.ui.fragment.content;

/**
 * Shows the matches again once the profiles asked for have arrived.
 */
class RefreshMatchesRunnable implements Runnable {

    final MatchesListFragment fragment;

    RefreshMatchesRunnable(MatchesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshRunnable = null;
        if (fragment.isAdded() && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
