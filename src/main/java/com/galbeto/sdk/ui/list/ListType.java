package com.galbeto.sdk.ui.list;

/**
 * How a list of profiles is laid out.
 */
public enum ListType {
    GRID,
    LIST
}
