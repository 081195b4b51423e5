package com.galbeto.sdk;

/**
 * Ids of the app's option menus. Each field reads the R.menu field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class MenuIds {
    public static final int menu_active_chat = R.menu.menu_active_chat;
    public static final int menu_profile = R.menu.menu_profile;

    private MenuIds() {
    }
}
