package com.galbeto.multisite.ui.fragment.content;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Requests the next page of matches when the list is scrolled near its end; a page is asked for
 * once.
 */
class MatchesScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    final MatchesListFragment fragment;
    final RecyclerView.LayoutManager layoutManager;
    private int loadedPage;

    MatchesScrollListener(MatchesListFragment fragment, RecyclerView.LayoutManager layoutManager, int loadedPage) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
        this.loadedPage = loadedPage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int total = layoutManager.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int pageOfTotal = total / 20;
        if (lastVisible + VISIBLE_THRESHOLD >= total && pageOfTotal >= loadedPage) {
            loadedPage = pageOfTotal + 1;
            fragment.requestMoreMatches(loadedPage);
        }
    }
}
