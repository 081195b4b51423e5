package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.sdk.model.Wink;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

/**
 * Rebuilds and redraws the owner's items whenever the wink list changes (while the owner is
 * resumed).
 */
class WinksLoadCallback implements ListListener<List<Wink>> {

    final NotificationListFragment owner;

    WinksLoadCallback(NotificationListFragment that) {
        owner = that;
    }

    @Override
    public void onListChanged(ListLoader<List<Wink>> loader, List<Wink> data, List<Wink> added, List<Wink> removed) {
        owner.reloadItems();
        owner.notifyAdapter();
    }
}
