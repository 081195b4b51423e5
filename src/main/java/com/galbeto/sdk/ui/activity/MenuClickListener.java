/*
 * Opens the drawer when the menu button is clicked, but only for premium sessions; any other click
 * does nothing.
 */
package com.galbeto.sdk.ui.activity;

import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MenuClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.app.getNetworkManager().isPremium()) {
            this.activity.drawerManager.open();
        }
    }
}
