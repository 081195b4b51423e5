package com.galbeto.multisite.ui.dialog;

/**
 * Buttons a message dialog shows, in the order given.
 */
public enum DialogButton {
    POSITIVE,
    NEGATIVE
}
