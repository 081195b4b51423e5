package com.galbeto.multisite;

/**
 * Ids of drawables read under this name; each field reads the R.drawable field of the same name.
 */
public final class DrawableResources {
    public static final int button_chatroom_smile = R.drawable.button_chatroom_smile;
    public static final int button_chatroom_keyboard = R.drawable.button_chatroom_keyboard;
}
