package com.galbeto.sdk.ui.fragments;

/**
 * Kind of a communications chat: a private conversation or a chat room.
 */
public enum ChatType {
    PRIVATE,
    ROOM
}
