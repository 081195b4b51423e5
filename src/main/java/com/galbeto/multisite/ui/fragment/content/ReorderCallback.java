/*
 * Endless-scroll callback for WhoLikedMeFragment: when more rows are needed and the owner's
 * hasMore is set, it posts requestStarted and requests the who-liked-me list from offset from. It
 * returns hasMore, so with no more data it requests nothing and returns false.
 */
package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.multisite.ui.adapter.rv.scroll.EndlessScrollCallback;
import com.galbeto.sdk.events.AnalyticsEvents;

class ReorderCallback extends EndlessScrollCallback {

    final WhoLikedMeFragment owner;

    ReorderCallback(WhoLikedMeFragment that, int dragDirs) {
        super(dragDirs);

        owner = that;
    }

    @Override
    public boolean onLoadMore(int from, int to) {
        if(owner.hasMore) {
            owner.getEventBus().post(AnalyticsEvents.requestStarted());
            // Only from is sent; to is not used.
            owner.getDatingApp().getNetworkManager().requestWhoLikedMe(from);
        }
        return owner.hasMore;
    }
}
