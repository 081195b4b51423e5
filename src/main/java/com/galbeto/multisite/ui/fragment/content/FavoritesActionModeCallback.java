/*
 * Action-mode callback for a NotificationListFragment's selection mode. It inflates the favorites
 * action menu; on the remove action it deletes the checked positions from the owner's items, asks
 * the notification manager to dismiss them and ends the mode. Any end of the mode returns the
 * owner to NORMAL display and clears the checks, refreshing the list only if the owner's view
 * still exists.
 */
package com.galbeto.multisite.ui.fragment.content;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.galbeto.multisite.MenuResources;
import com.galbeto.sdk.ViewIds;

import java.util.Collections;

class FavoritesActionModeCallback implements ActionMode.Callback {

    final NotificationListFragment owner;

    FavoritesActionModeCallback(NotificationListFragment that) {
        owner = that;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater inflater = actionMode.getMenuInflater();
        inflater.inflate(MenuResources.menu_favorites_action, menu);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Any other item only ends the mode and refreshes the adapter.
        if(menuItem.getItemId() == ViewIds.action_remove) {
            // checked items are positions in the list, removed from the last so that each removal
            // leaves the positions still to remove in place
            Collections.sort(owner.getCheckedItems(), Collections.<Integer>reverseOrder());
            for(int item: owner.getCheckedItems()) {
                // Positions at or past the end are skipped; e.g. with 5 items and checked [7,3,1],
                // 7 is skipped, then 3 and 1 are removed. remove takes an int here, so it removes
                // by index.
                if(item < owner.items.size()) {
                    owner.items.remove(item);
                }
            }
            owner.getApp().getNotificationManager().dismissNotifications(owner.getCheckedItems());
        }

        actionMode.finish();
        owner.adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        owner.setMode(DisplayMode.NORMAL);
        owner.clearChecked();
        // This can run after the view is gone, so the adapter and RecyclerView are touched only
        // while a view exists.
        if(owner.getView() != null) {
            owner.adapter.notifyDataSetChanged();
            owner.recyclerView.invalidate();
        }
    }
}
