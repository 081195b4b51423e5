package com.galbeto.sdk.ui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fast horizontal fling while both drawers are closed opens one: a fling to the right the left
 * drawer, a fling to the left the right drawer.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GestureDrawerLayout layout;

    SwipeGestureListener(GestureDrawerLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (layout.drawerState != DrawerState.CLOSED || layout.drawerOpening
                || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (velocityX > layout.forwardFlingVelocity) {
            layout.openLeftDrawer();
            return true;
        }
        if (velocityX < layout.reverseFlingVelocity) {
            layout.openRightDrawer();
            return true;
        }
        return false;
    }
}
