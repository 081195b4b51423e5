package com.galbeto.sdk.ui.widget;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Keeps the layout's drawer state and passes every callback on to the listener set by the caller.
 */
class DrawerStateListener implements DrawerLayout.DrawerListener {
    final GestureDrawerLayout layout;
    private DrawerState settledState;

    DrawerStateListener(GestureDrawerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (layout.userDrawerListener != null) {
            layout.userDrawerListener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        layout.drawerState = DrawerState.OPEN;
        if (layout.userDrawerListener != null) {
            layout.userDrawerListener.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        layout.drawerState = DrawerState.CLOSED;
        if (layout.userDrawerListener != null) {
            layout.userDrawerListener.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        if (newState != DrawerLayout.STATE_IDLE) {
            if (layout.drawerState != DrawerState.MOVING) {
                settledState = layout.drawerState;
            }
            layout.drawerState = DrawerState.MOVING;
        } else if (layout.drawerState == DrawerState.MOVING && settledState != null) {
            layout.drawerState = settledState;
        }
        if (layout.userDrawerListener != null) {
            layout.userDrawerListener.onDrawerStateChanged(newState);
        }
    }
}
