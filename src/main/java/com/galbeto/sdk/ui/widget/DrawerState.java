package com.galbeto.sdk.ui.widget;

/**
 * Where the drawers of a GestureDrawerLayout stand.
 */
public enum DrawerState {
    CLOSED,
    MOVING,
    OPEN
}
