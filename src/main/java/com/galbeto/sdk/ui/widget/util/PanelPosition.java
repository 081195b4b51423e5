package com.galbeto.sdk.ui.widget.util;

/**
 * Edge a sliding panel comes in from.
 */
public enum PanelPosition {
    LEFT,
    RIGHT,
    TOP,
    BOTTOM
}
