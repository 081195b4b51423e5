/*
 * Handles a tap on a notification row. The row position is mapped to an adapter position to fetch
 * the notification; in MARK mode the tap toggles the row's check, otherwise it opens the
 * notification and marks it read.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.widget.AdapterView;

import com.galbeto.sdk.model.NotificationData;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

    final NotificationListFragment owner;

    NotificationItemClickListener(NotificationListFragment that) {
        owner = that;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        final int adapterPosition = owner.mapPosition(position);
        final NotificationData notificationData = owner.adapter.getItem(adapterPosition);
        // The row is redrawn, and its check toggled, by the raw position; only the item lookup
        // uses the mapped one.
        owner.adapter.notifyItemChanged(position);
        if(owner.getMode() == DisplayMode.MARK) {
            owner.toggleChecked(position);
        } else {
            owner.getNavigator().openNotification(notificationData, false);
            owner.markRead(notificationData);
        }
    }
}
