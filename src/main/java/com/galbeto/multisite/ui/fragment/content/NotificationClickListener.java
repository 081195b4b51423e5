/*
 * Handles taps on rows of the notification list fragment. In mark mode a tap only toggles the
 * row's checked state. Otherwise it opens the notification, as a dialog for incognito items or
 * through the navigator for others, and then marks it read.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.widget.AdapterView;

import com.galbeto.multisite.ui.DialogManager;
import com.galbeto.sdk.model.NotificationData;

class NotificationClickListener implements AdapterView.OnItemClickListener {
    final NotificationListFragment owner;

    NotificationClickListener(final NotificationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list position is mapped through the fragment before the item is fetched from the
        // adapter.
        int realPosition = owner.mapPosition(position);
        NotificationData item = owner.adapter.getItem(realPosition);
        owner.adapter.notifyItemChanged(position);
        if (owner.getMode() == DisplayMode.MARK) {
            owner.toggleChecked(position);
        }
        else {
            if (item.isIncognito()) {
                // incognito notifications are only opened for paid users
                if (owner.getApp().getUserManager().getCurrentUser().isPaid()) {
                    ((DialogManager)owner.getScreenNavigator()).showNotificationDialog(item);
                }
            }
            else {
                owner.getNavigator().openNotification(item, false);
            }
            // Runs for every tap outside mark mode, including incognito items that an unpaid user
            // could not open.
            owner.markRead(item);
        }
    }
}
