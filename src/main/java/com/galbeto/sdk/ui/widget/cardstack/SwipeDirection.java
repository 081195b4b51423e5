package com.galbeto.sdk.ui.widget.cardstack;

/**
 * Quadrant a card is being dragged towards.
 */
public enum SwipeDirection {
    DIRECTION_NONE,
    DIRECTION_TOP_LEFT,
    DIRECTION_BOTTOM_LEFT,
    DIRECTION_TOP_RIGHT,
    DIRECTION_BOTTOM_RIGHT
}
