/*
 * Scroll handler for the search results grid. It posts ScrollStartedEvent when the user starts
 * dragging, asks the parent for more results when the end nears, and passes the visible range to
 * the image preloader.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.support.v7.widget.RecyclerView;

import com.galbeto.multisite.manager.SearchManagerMs;
import com.galbeto.sdk.events.ScrollStartedEvent;

class SearchScrollListener extends RecyclerView.OnScrollListener {

    final SearchResultsGridFragment owner;

    SearchScrollListener(final SearchResultsGridFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            owner.getEventBus().post(new ScrollStartedEvent());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = owner.gridLayoutManager.getItemCount();
        int firstVisibleItem = owner.gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = owner.gridLayoutManager.findLastVisibleItemPosition();
        int visibleItemCount = lastVisibleItem - firstVisibleItem + 1;//one item is not counted
        // Reloads when the items from the first visible one to the end fit within one visible span
        // and the search manager is ready. For example, with 40 items, first 34 and last 39, the
        // span is 6 and 40 − 34 = 6 ≤ 6, so reload is called.
        if ( ((SearchManagerMs)owner.getApp().getSearchManager()).isSearchReady() && totalItemCount - firstVisibleItem <= visibleItemCount) {
            owner.resultsCallback.reload();
        }
        // Runs on every scroll callback, whether or not a reload was requested.
        owner.loader.onScrolled(firstVisibleItem, lastVisibleItem);
    }
}
