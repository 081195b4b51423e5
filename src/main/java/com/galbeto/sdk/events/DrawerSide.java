package com.galbeto.sdk.events;

/**
 * The side of a drawer.
 */
public enum DrawerSide {
    LEFT,
    RIGHT
}
