package com.galbeto.multisite.ui.adapter.rv.scroll;

import android.widget.AbsListView;

/**
 * Asks for the next page when a list scrolls near its end. onLoadMore gets the range of the page
 * wanted and answers whether more items are coming; no further page is asked for until the list
 * has grown.
 */
public abstract class EndlessScrollCallback implements AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 20;
    private static final int VISIBLE_THRESHOLD = 5;

    private int currentPage;
    private int previousTotal;
    private boolean loading;

    /**
     * @param currentPage pages already loaded
     */
    public EndlessScrollCallback(int currentPage) {
        this.currentPage = currentPage;
    }

    public abstract boolean onLoadMore(int from, int to);

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        if (!loading && totalItemCount > 0
                && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            previousTotal = totalItemCount;
            loading = onLoadMore(totalItemCount, (currentPage + 1) * PAGE_SIZE);
        }
    }
}
