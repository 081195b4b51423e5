package com.galbeto.multisite.ui.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the list's empty view while it has no chat.
 */
class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    final PrivateChatListFragment fragment;

    AdapterChangeObserver(PrivateChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged() {
        if (fragment.emptyView != null) {
            fragment.emptyView.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
