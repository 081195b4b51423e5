/*
 * Collects fixed int identifiers under flag-style names for code that needs them as constants.
 * Every field is a static final int with a literal value, so the Java compiler copies each value
 * into any class that reads it. Changing a number here therefore has no effect on callers until
 * they are recompiled too.
 */
package com.galbeto.sdk;

public final class ResourceIds {

    /**
     * All values in this class are distinct, so no two names share an identifier; a new entry must
     * keep that, or one lookup will silently answer for another.
     */
    public static final int Activities_Item_Name_OnlineStatus = 2131492870;
    public static final int Communications_ActiveChat_Message_Avatar_Square = 2131492871;
    public static final int Communications_ActiveChat_Message_HasSeparateTriangle = 2131492872;
    public static final int Communications_ActiveChat_Message_TriangleOnAvatar = 2131492873;
    public static final int Communications_PrivateChatList_Avatar_AttrsVisible = 2131492874;
    public static final int Communications_PrivateChatList_NewIndicatorVisible = 2131492875;
    public static final int LikeOrNot_ShowBackground = 2131492878;
    public static final int LoadingView_WithText = 2131492880;
    public static final int Login_ForgotPassword_Underlined = 2131492881;
    public static final int Matches_ShowOnlineStatus = 2131492882;
    public static final int ReportedUserInfo_Avatar_OnlineStatus_Visible = 2131492885;
    /**
     * Declaration order carries no meaning: this entry's value is larger than those of the three
     * Search_ entries after it, and lookups go by field name, not position.
     */
    public static final int SearchParams_Checkbox_Text_Checked_Bold = 2131492889;
    public static final int Search_Grid_Item_Photo_AttrsVisible = 2131492886;
    public static final int Search_Grid_SidePaddingEnabled = 2131492887;
    public static final int Search_List_ItemAnimation = 2131492888;
    public static final int UserInfo_List_SkipEmptyItems = 2131492890;
    public static final int UserInfo_List_SkipItemsOnInit = 2131492891;
    public static final int abc_action_bar_embed_tabs = 2131492866;
    public static final int abc_allow_stacked_button_bar = 2131492867;
    public static final int abc_config_actionMenuItemAllCaps = 2131492893;
    public static final int abc_config_closeDialogWhenTouchOutside = 2131492894;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131492895;
    public static final int badgeADEnabled = 2131492896;
    public static final int capture_avatar_after_registration_enabled = 2131492898;
    public static final int flirt_cast_button_enabled = 2131492902;
    public static final int ga_autoActivityTracking = 2131492903;
    public static final int ga_reportUncaughtExceptions = 2131492904;
    public static final int google_wallet_is_enabled = 2131492905;
    public static final int isLarge = 2131492864;
    public static final int isXLarge = 2131492869;
    public static final int show_go_to_features_dialog_enabled = 2131492918;
    public static final int show_womens_dialog_enabled = 2131492920;
    public static final int stickers_enabled = 2131492921;
    public static final int window_action_bar_overlay = 2131492868;
    /**
     * Entries from here on fall outside the alphabetical run above; placement in the class affects
     * nothing.
     */
    public static final int install_applications_from_imb_enabled = 2131492906;
    public static final int message_marker_enabled = 2131492911;
    public static final int photo_chat_enabled = 2131492915;
    public static final int is_amazon_build = 2131492907;
    public static final int show_quiz_enabled = 2131492919;
    public static final int isTablet = 2131492865;


}
