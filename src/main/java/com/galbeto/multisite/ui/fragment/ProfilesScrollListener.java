package com.galbeto.multisite.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Loads the next page of favourites (20 a page) when the list is scrolled to within threshold
 * items of its end and the server said more are left. One page is asked for at a time: the answer
 * (onMsServerAction(GetProfileLikes)) tells again whether more are left.
 */
class ProfilesScrollListener extends RecyclerView.OnScrollListener {
    private static final int PAGE_SIZE = 20;

    final FavoritesListFragment fragment;
    private final RecyclerView.LayoutManager layoutManager;
    private final int threshold;

    ProfilesScrollListener(FavoritesListFragment fragment, RecyclerView.LayoutManager layoutManager, int threshold) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!fragment.hasMore || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int count = layoutManager.getItemCount();
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible + threshold >= count - 1) {
            fragment.hasMore = false;
            fragment.loadPage(count / PAGE_SIZE + 1);
        }
    }
}
