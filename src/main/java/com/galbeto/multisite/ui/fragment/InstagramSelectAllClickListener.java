/*
 * Click listener for the select-all action view. It calls the Instagram fragment's
 * onOptionsItemSelected with the stored menu item, so each tap runs the select-or-clear logic.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.MenuItem;
import android.view.View;

class InstagramSelectAllClickListener implements View.OnClickListener {
    final InstagramPhotoUploadFragment fragment;
    final MenuItem menuItem;

    InstagramSelectAllClickListener(InstagramPhotoUploadFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View view) {
        fragment.onOptionsItemSelected(menuItem);
    }
}
