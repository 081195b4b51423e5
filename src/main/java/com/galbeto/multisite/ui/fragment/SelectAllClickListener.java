/*
 * Click listener for the Facebook select-all action view. Each tap calls the fragment's
 * onOptionsItemSelected with the stored menu item, running the select-or-clear logic.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.MenuItem;
import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final FacebookPhotoUploadFragment fragment;
    final MenuItem menuItem;

    SelectAllClickListener(FacebookPhotoUploadFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View view) {
        fragment.onOptionsItemSelected(menuItem);
    }
}
