package com.galbeto.multisite.ui.widget;

/**
 * The buttons a SenderSection shows (its senderAction attribute lists them).
 */
public enum SenderAction {
    SEND, SMILE, PHOTO
}
