package com.galbeto.multisite.ui;

import com.galbeto.multisite.ui.dialog.ActionListener;

/**
 * OK on the maintenance dialog: the service is unavailable, so the current activity is closed.
 */
class DrawerMenuManager extends ActionListener {

    final DialogManager parent;

    DrawerMenuManager(DialogManager parent) {
        this.parent = parent;
    }

    @Override
    public void onPositive() {
        if (parent.activity != null) {
            parent.activity.finish();
        }
    }
}
