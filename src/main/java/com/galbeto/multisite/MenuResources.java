package com.galbeto.multisite;

/**
 * Ids of the app's option menus. Each field reads the R.menu field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class MenuResources {
    public static final int menu_chat = R.menu.menu_chat;
    public static final int menu_favorites_action = R.menu.menu_favorites_action;
    public static final int menu_fb_photo_upload = R.menu.menu_fb_photo_upload;
    public static final int menu_photo_action = R.menu.menu_photo_action;
    public static final int menu_private_chat = R.menu.menu_private_chat;
    public static final int menu_private_chat_marker = R.menu.menu_private_chat_marker;
    public static final int menu_quiz = R.menu.menu_quiz;
    public static final int menu_search = R.menu.menu_search;

    private MenuResources() {
    }
}
