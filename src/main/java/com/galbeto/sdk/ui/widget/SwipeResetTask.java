package com.galbeto.sdk.ui.widget;

class SwipeResetTask implements Runnable {
    final GestureDrawerLayout layout;

    SwipeResetTask(GestureDrawerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Ends the short window in which further flings are ignored.
        layout.drawerOpening = false;
    }
}
