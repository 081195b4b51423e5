/*
 * Toggles MainActivity's drawer when run; switchContentView posts it when the left drawer isn't
 * visible.
 */
package com.galbeto.sdk.ui.activity;

class DrawerRefreshRunnable implements Runnable {
    final MainActivity activity;

    DrawerRefreshRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerManager.toggle();
    }
}
