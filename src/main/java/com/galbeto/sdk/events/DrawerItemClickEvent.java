package com.galbeto.sdk.events;

import android.view.View;

/**
 * Posted when an item of the drawer menu was clicked.
 */
public class DrawerItemClickEvent {

    private final View drawerView;
    private final int position;

    public DrawerItemClickEvent(View drawerView, int position) {
        this.drawerView = drawerView;
        this.position = position;
    }

    public View getDrawerView() {
        return drawerView;
    }

    public int getPosition() {
        return position;
    }
}
