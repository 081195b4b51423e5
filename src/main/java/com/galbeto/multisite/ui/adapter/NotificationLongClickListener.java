package com.galbeto.multisite.ui.adapter;

import android.view.View;

/**
 * Passes a long press on a row to the adapter's long-click listener, if any.
 */
class NotificationLongClickListener implements View.OnLongClickListener {

    final NotificationListAdapter adapter;

    NotificationLongClickListener(NotificationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemLongClickListener == null) {
            return false;
        }
        int position = (Integer) v.getTag();
        return adapter.itemLongClickListener.onItemLongClick(null, v, position, position);
    }
}
