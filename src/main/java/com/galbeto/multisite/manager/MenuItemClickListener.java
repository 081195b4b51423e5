package com.galbeto.multisite.manager;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards a click on a row of the drawer list to the menu manager.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {

    private final ListLeftMenuManager manager;

    MenuItemClickListener(ListLeftMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        manager.onItemClicked(position);
    }
}
