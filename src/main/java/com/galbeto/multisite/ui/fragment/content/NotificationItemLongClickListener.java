package com.galbeto.multisite.ui.fragment.content;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a row starts mark mode with that row checked.
 */
class NotificationItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final NotificationListFragment owner;

    NotificationItemLongClickListener(NotificationListFragment that) {
        owner = that;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        owner.startMarkMode(position);
        owner.adapter.notifyItemChanged(position);
        return true;
    }
}
