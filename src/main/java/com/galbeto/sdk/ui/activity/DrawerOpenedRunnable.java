package com.galbeto.sdk.ui.activity;

class DrawerOpenedRunnable implements Runnable {
    final MainActivity activity;

    DrawerOpenedRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted by switchContentView while the left drawer is visible: the new content is shown,
        // so the drawer is closed.
        activity.drawerManager.close();
    }
}
