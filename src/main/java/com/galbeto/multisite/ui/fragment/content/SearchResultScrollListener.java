/*
 * On every scroll event, asks the parent fragment to load more results once the end of the list is
 * in view. It also records the scroll position and passes the visible range to the image
 * preloader. It reads the fragment's package-level fields, so it relies on setupRecyclerView and
 * createImagePreloader having run.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.support.v7.widget.RecyclerView;

import com.galbeto.multisite.manager.SearchManagerMs;

class SearchResultScrollListener extends RecyclerView.OnScrollListener {
    final SearchResultListFragment fragment;

    SearchResultScrollListener(SearchResultListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int total = fragment.layoutManager.getItemCount();
        int firstVisibleItem = fragment.layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
        // The app's search manager must be a SearchManagerMs. While the search is not ready, the
        // list is treated as fully fetched and no reload is asked for.
        boolean isAllItemsFetched = !((SearchManagerMs) fragment.getApp().getSearchManager()).isSearchReady();
        boolean isLoadingContent = fragment.canLoadMore();
        // With 20 items, first visible 17 and last visible 19, visibleItemCount is 3 and 20 − 17 =
        // 3 ≤ 3, so a reload is requested. With a single item (total of 1), none is requested.
        int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;
        boolean needsReload = !isAllItemsFetched && !isLoadingContent
                && total - firstVisibleItem <= visibleItemCount
                && total > 1;

        if (needsReload) {
            fragment.parentCallback.reload();
        }

        // Saved on each scroll event, whether or not a reload was requested.
        fragment.saveScrollPosition();
        fragment.imagePreloader.onScrolled(firstVisibleItem, lastVisibleItem);
    }

}
