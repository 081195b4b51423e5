package com.galbeto.multisite.ui.adapter;

import android.view.View;

/**
 * Passes a tap on a row to the adapter's item listener with the row's bound position (its tag).
 */
class NotificationClickListener implements View.OnClickListener {

    final NotificationListAdapter adapter;

    NotificationClickListener(NotificationListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.dispatchItemClick(v, position, position);
    }
}
