package com.galbeto.sdk.ui.communications;

/**
 * Where a chat item comes from: the live chat or the mail store.
 */
public enum ChatItemType {
    CHAT,
    MAIL
}
