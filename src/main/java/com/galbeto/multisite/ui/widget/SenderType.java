package com.galbeto.multisite.ui.widget;

/**
 * Layout kind of a SenderSection (its type attribute holds the ordinal).
 */
public enum SenderType {
    SIMPLE
}
