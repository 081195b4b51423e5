package com.galbeto.multisite;

/**
 * Ids of the app's drawables. Each field reads the R.drawable field of the same name, so the number is the
 * one the resources get (pinned in res/values/public.xml where another id table gives the same
 * name a number).
 */
public final class DrawableRes2 {
    public static final int bg_activity_list_item = R.drawable.bg_activity_list_item;
    public static final int bg_answer = R.drawable.bg_answer;
    public static final int bg_banner_seach_connect = R.drawable.bg_banner_seach_connect;
    public static final int bg_banner_seach_incognito = R.drawable.bg_banner_seach_incognito;
    public static final int bg_banner_seach_likebook_priority = R.drawable.bg_banner_seach_likebook_priority;
    public static final int bg_banner_search_topsearch = R.drawable.bg_banner_search_topsearch;
    public static final int bg_chat_list_item = R.drawable.bg_chat_list_item;
    public static final int bg_chat_message = R.drawable.bg_chat_message;
    public static final int bg_chat_message_for_current_user = R.drawable.bg_chat_message_for_current_user;
    public static final int bg_chat_shadow = R.drawable.bg_chat_shadow;
    public static final int bg_checkbox_payment_active = R.drawable.bg_checkbox_payment_active;
    public static final int bg_checkbox_payment_normal = R.drawable.bg_checkbox_payment_normal;
    public static final int checkbox_fb_checked = R.drawable.checkbox_fb_checked;
    public static final int checkbox_fb_normal = R.drawable.checkbox_fb_normal;
    public static final int empty_female = R.drawable.empty_female;
    public static final int empty_male = R.drawable.empty_male;
    public static final int ic_action_bar_arrow_normal = R.drawable.ic_action_bar_arrow_normal;
    public static final int ic_bg_payment_crossed_prices = R.drawable.ic_bg_payment_crossed_prices;
    public static final int ic_notification_chat = R.drawable.ic_notification_chat;
    public static final int ic_notification_chat_stub = R.drawable.ic_notification_chat_stub;
    public static final int ic_notification_favorite = R.drawable.ic_notification_favorite;
    public static final int ic_notification_favorite_stub = R.drawable.ic_notification_favorite_stub;
    public static final int ic_notification_list_invite_quize = R.drawable.ic_notification_list_invite_quize;
    public static final int ic_notification_list_visitors = R.drawable.ic_notification_list_visitors;
    public static final int ic_notification_list_wink = R.drawable.ic_notification_list_wink;
    public static final int ic_notification_visitor = R.drawable.ic_notification_visitor;
    public static final int ic_notification_visitor_stub = R.drawable.ic_notification_visitor_stub;
    public static final int ic_notification_wink = R.drawable.ic_notification_wink;
    public static final int ic_profile_birth_date_selected_svg = R.drawable.ic_profile_birth_date_selected_svg;
    public static final int ic_profile_body_male_selected_svg = R.drawable.ic_profile_body_male_selected_svg;
    public static final int ic_profile_children_selected_svg = R.drawable.ic_profile_children_selected_svg;
    public static final int ic_profile_description_selected_svg = R.drawable.ic_profile_description_selected_svg;
    public static final int ic_profile_drink_selected_svg = R.drawable.ic_profile_drink_selected_svg;
    public static final int ic_profile_hight_selected_svg = R.drawable.ic_profile_hight_selected_svg;
    public static final int ic_profile_location_selected_svg = R.drawable.ic_profile_location_selected_svg;
    public static final int ic_profile_looking_for_selected_svg = R.drawable.ic_profile_looking_for_selected_svg;
    public static final int ic_profile_marital_status_selected_svg = R.drawable.ic_profile_marital_status_selected_svg;
    public static final int ic_profile_orientation_selected_svg = R.drawable.ic_profile_orientation_selected_svg;
    public static final int ic_profile_smoke_selected_svg = R.drawable.ic_profile_smoke_selected_svg;
    public static final int ic_safemode_big_basic = R.drawable.ic_safemode_big_basic;
    public static final int ic_safemode_big_full = R.drawable.ic_safemode_big_full;
    public static final int ic_safemode_big_off = R.drawable.ic_safemode_big_off;
    public static final int ic_search_tab_grid = R.drawable.ic_search_tab_grid;
    public static final int ic_search_tab_list = R.drawable.ic_search_tab_list;
    public static final int ic_user_answer_hidden = R.drawable.ic_user_answer_hidden;
    public static final int ic_user_answer_no = R.drawable.ic_user_answer_no;
    public static final int ic_user_answer_yes = R.drawable.ic_user_answer_yes;
    public static final int ic_your_answer_no = R.drawable.ic_your_answer_no;
    public static final int ic_your_answer_yes = R.drawable.ic_your_answer_yes;
    public static final int icon = R.drawable.icon;
    public static final int icon_banner_search_connect = R.drawable.icon_banner_search_connect;
    public static final int icon_banner_search_incognito = R.drawable.icon_banner_search_incognito;
    public static final int icon_banner_search_likebook_priority = R.drawable.icon_banner_search_likebook_priority;
    public static final int icon_banner_search_topsearch = R.drawable.icon_banner_search_topsearch;
    public static final int new_smile_1 = R.drawable.new_smile_1;
    public static final int new_smile_10 = R.drawable.new_smile_10;
    public static final int new_smile_11 = R.drawable.new_smile_11;
    public static final int new_smile_12 = R.drawable.new_smile_12;
    public static final int new_smile_13 = R.drawable.new_smile_13;
    public static final int new_smile_14 = R.drawable.new_smile_14;
    public static final int new_smile_15 = R.drawable.new_smile_15;
    public static final int new_smile_16 = R.drawable.new_smile_16;
    public static final int new_smile_17 = R.drawable.new_smile_17;
    public static final int new_smile_18 = R.drawable.new_smile_18;
    public static final int new_smile_19 = R.drawable.new_smile_19;
    public static final int new_smile_2 = R.drawable.new_smile_2;
    public static final int new_smile_20 = R.drawable.new_smile_20;
    public static final int new_smile_21 = R.drawable.new_smile_21;
    public static final int new_smile_22 = R.drawable.new_smile_22;
    public static final int new_smile_23 = R.drawable.new_smile_23;
    public static final int new_smile_24 = R.drawable.new_smile_24;
    public static final int new_smile_25 = R.drawable.new_smile_25;
    public static final int new_smile_26 = R.drawable.new_smile_26;
    public static final int new_smile_27 = R.drawable.new_smile_27;
    public static final int new_smile_28 = R.drawable.new_smile_28;
    public static final int new_smile_3 = R.drawable.new_smile_3;
    public static final int new_smile_4 = R.drawable.new_smile_4;
    public static final int new_smile_5 = R.drawable.new_smile_5;
    public static final int new_smile_6 = R.drawable.new_smile_6;
    public static final int new_smile_7 = R.drawable.new_smile_7;
    public static final int new_smile_8 = R.drawable.new_smile_8;
    public static final int new_smile_9 = R.drawable.new_smile_9;
    public static final int pager_rectangle_indicator_normal = R.drawable.pager_rectangle_indicator_normal;
    public static final int pager_rectangle_indicator_selected = R.drawable.pager_rectangle_indicator_selected;
    public static final int photo_incognito_female = R.drawable.photo_incognito_female;
    public static final int photo_incognito_male = R.drawable.photo_incognito_male;
    public static final int quiz_page_indicator_bg = R.drawable.quiz_page_indicator_bg;
    public static final int side_menu_activities_selector = R.drawable.side_menu_activities_selector;
    public static final int side_menu_app_offers_selector = R.drawable.side_menu_app_offers_selector;
    public static final int side_menu_chat_selector = R.drawable.side_menu_chat_selector;
    public static final int side_menu_chatroom_selector = R.drawable.side_menu_chatroom_selector;
    public static final int side_menu_favorites_selector = R.drawable.side_menu_favorites_selector;
    public static final int side_menu_home_selector = R.drawable.side_menu_home_selector;
    public static final int side_menu_like_or_not_selector = R.drawable.side_menu_like_or_not_selector;
    public static final int side_menu_matches_selector = R.drawable.side_menu_matches_selector;
    public static final int side_menu_profile_selector = R.drawable.side_menu_profile_selector;
    public static final int side_menu_settings_selector = R.drawable.side_menu_settings_selector;

    private DrawableRes2() {
    }
}
