/*
 * Listener for visitor list changes. On a change it makes the NotificationListFragment reload and
 * redraw its items, then unregisters the owner's visitorsCallback from the visitor manager, so
 * when that field holds this instance it fires only once.
 */
package com.galbeto.multisite.ui.fragment.content;

import com.galbeto.sdk.model.Visitor;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.ListLoader;

import java.util.List;

class VisitorsLoadCallback implements ListListener<List<Visitor>> {

    final NotificationListFragment owner;

    VisitorsLoadCallback(NotificationListFragment that) {
        owner = that;
    }

    @Override
    public void onListChanged(ListLoader<List<Visitor>> loader, List<Visitor> data, List<Visitor> added, List<Visitor> removed) {
        // The data, added and removed lists are ignored; the owner reloads everything.
        owner.reloadItems();
        owner.notifyAdapter();

        owner.getApp().getVisitorManager().removeListener(owner.visitorsCallback);
    }
}
