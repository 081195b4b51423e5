package com.galbeto.sdk.ui.layout;

/**
 * How a screen lays out its items.
 */
public enum LayoutType {
    LIST,
    GRID
}
