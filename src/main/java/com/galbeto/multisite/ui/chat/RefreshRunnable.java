package com.galbeto.multisite.ui.chat;

import android.view.View;

import com.galbeto.multisite.ViewIds;
import com.galbeto.sdk.ui.widget.LoadingView;

/**
 * Shows the refilled room list: the loading view stops, the list appears and is redrawn.
 */
class RefreshRunnable implements Runnable {
    private final ChatRoomListFragment fragment;

    RefreshRunnable(ChatRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }
        ((LoadingView) fragment.getView().findViewById(ViewIds.loading_view)).setLoading(false);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.adapter.notifyDataSetChanged();
    }
}
