package com.galbeto.sdk.ui.widget;

/**
 * Side of a text field whose compound drawable was tapped.
 */
public enum DrawablePosition {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM
}
