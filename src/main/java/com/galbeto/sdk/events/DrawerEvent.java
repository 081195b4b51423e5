package com.galbeto.sdk.events;

import android.view.View;

/**
 * Posted when a drawer is swiped open (side only) or when a drawer view was opened or closed.
 */
public class DrawerEvent {

    private DrawerSide side;
    private View drawerView;
    private boolean opened;

    public DrawerEvent(DrawerSide side) {
        this.side = side;
    }

    public DrawerEvent(View drawerView, boolean opened) {
        this.drawerView = drawerView;
        this.opened = opened;
    }

    public DrawerSide getSide() {
        return side;
    }

    public View getDrawerView() {
        return drawerView;
    }

    public boolean isOpened() {
        return opened;
    }
}
