package com.galbeto.sdk;

/**
 * Ids of the app's drawables (chat, status and toolbar art). Each field reads the R.drawable field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class Drawable2 {
    public static final int Favorites_EmptyView_Female = R.drawable.Favorites_EmptyView_Female;
    public static final int Favorites_EmptyView_Male = R.drawable.Favorites_EmptyView_Male;
    public static final int bg_chat_message = R.drawable.bg_chat_message;
    public static final int bg_chat_message_for_blocked_user = R.drawable.bg_chat_message_for_blocked_user;
    public static final int delete_emoji = R.drawable.delete_emoji;
    public static final int empty_female = R.drawable.empty_female;
    public static final int empty_male = R.drawable.empty_male;
    public static final int ic_action_bar_arrow_normal = R.drawable.ic_action_bar_arrow_normal;
    public static final int ic_chat_photo_cover_triangle = R.drawable.ic_chat_photo_cover_triangle;
    public static final int ic_chat_photo_cover_triangle_blocked = R.drawable.ic_chat_photo_cover_triangle_blocked;
    public static final int ic_chat_photo_cover_triangle_for_current_user = R.drawable.ic_chat_photo_cover_triangle_for_current_user;
    public static final int ic_message_read = R.drawable.ic_message_read;
    public static final int ic_message_sent = R.drawable.ic_message_sent;
    public static final int ic_sent_photo_broken = R.drawable.ic_sent_photo_broken;
    public static final int ic_sent_photo_broken_self = R.drawable.ic_sent_photo_broken_self;
    public static final int ic_status_offline = R.drawable.ic_status_offline;
    public static final int ic_status_online = R.drawable.ic_status_online;
    public static final int ic_status_recently_online = R.drawable.ic_status_recently_online;
    public static final int ic_user_action_wink_selector = R.drawable.ic_user_action_wink_selector;
    public static final int main_menu_shadow = R.drawable.main_menu_shadow;

    private Drawable2() {
    }
}
