package com.galbeto.multisite.ui.fragment.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Shows the owner's empty view instead of the list while the adapter holds no notification.
 */
class NotificationDataObserver extends RecyclerView.AdapterDataObserver {

    final NotificationListFragment owner;

    NotificationDataObserver(NotificationListFragment that) {
        owner = that;
    }

    @Override
    public void onChanged() {
        if (owner.emptyView == null || owner.recyclerView == null) {
            return;
        }
        boolean empty = owner.adapter.getItemCount() == 0;
        owner.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        owner.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
