package com.galbeto.multisite.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holds one notification row of a NotificationListAdapter.
 */
class NotificationViewHolder extends RecyclerView.ViewHolder {

    final NotificationListAdapter adapter;

    NotificationViewHolder(NotificationListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
