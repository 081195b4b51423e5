package com.galbeto.sdk.events;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Posted when the drawer content was switched or a navigation item was clicked.
 */
public class DrawerStateEvent {

    private final DrawerLayout drawerLayout;
    private final View view;

    public DrawerStateEvent(DrawerLayout drawerLayout, View view) {
        this.drawerLayout = drawerLayout;
        this.view = view;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    public View getView() {
        return view;
    }
}
