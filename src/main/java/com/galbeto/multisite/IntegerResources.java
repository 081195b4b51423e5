/*
 * Gathers named int constants in one final class that declares nothing else, giving other code one
 * place to look each value up by name. Every field is a static final int with a literal, so the
 * compiler inlines its value into each reading class, and an edit here reaches callers only after
 * they are rebuilt. The class has no explicit constructor, so Java supplies a public no-argument
 * one, but an instance carries no state of its own.
 */
package com.galbeto.multisite;

public final class IntegerResources {
    /**
     * Values run without gaps from 2131296256 here to 2131296316 on user_limit_age. That is 316 −
     * 256 + 1 = 61 numbers for 61 constants, so each number appears exactly once and any new
     * constant needs a number outside that range.
     */
    public static final int BannerLookingFor_Text_Lines = 2131296256;
    public static final int ChatList_Location_Lines = 2131296266;
    public static final int Communication_ImageItem_Space_Weight = 2131296259;
    public static final int Communications_Stickers_Grid_Columns = 2131296260;
    public static final int ContactUs_Input_Lines_Min = 2131296267;
    public static final int CounterShake_Duration = 2131296268;
    public static final int CounterShake_Repeats = 2131296269;
    /**
     * The lowest ten values, 2131296256 through 2131296265, are spread over this line,
     * BannerLookingFor_Text_Lines, LikeDislike_Button_Lines and others down to
     * design_snackbar_text_max_lines, rather than sitting at the top of the list.
     */
    public static final int DrawerLayout_Fling_Velocity = 2131296258;
    public static final int Favorites_Grid_Column_Count = 2131296270;
    public static final int GridLeftMenu_Item_Lines = 2131296271;
    public static final int LON_View_Fade_In_Duration = 2131296272;
    public static final int LON_View_Fade_Out_Duration = 2131296273;
    public static final int LikeDislike_Button_Lines = 2131296257;
    public static final int LikeDislike_Land_Weight_ButtonsSection = 2131296274;
    public static final int LikeDislike_Land_Weight_Photo = 2131296275;
    public static final int LikeOrNot_HideOldUser_Duration = 2131296276;
    public static final int LikedMe_Grid_Column_Count = 2131296261;
    /**
     * MaxLength and MinLength are two separate constants one apart, 2131296277 and 2131296278.
     * Nothing in this class links them, so no order between them is checked here.
     */
    public static final int Loginregistration_Password_MaxLength = 2131296277;
    public static final int Loginregistration_Password_MinLength = 2131296278;
    public static final int Notification_LED_OffMS = 2131296279;
    public static final int Notification_LED_OnMS = 2131296280;
    public static final int PhotoGrid_Items_Count = 2131296281;
    public static final int Progress_Loading_ActionBar_Duration = 2131296282;
    public static final int Remind_Login_Period = 2131296283;
    public static final int Remind_Registration_Period = 2131296284;
    public static final int Search_Caption_Section_Weight = 2131296285;
    public static final int Search_Country_Section_Weight = 2131296286;
    public static final int Search_Criterias_CheckBox_Text_Lines = 2131296287;
    public static final int Search_Grid_Column_Count = 2131296262;
    public static final int Search_Grid_Column_Count_Split = 2131296288;
    public static final int Search_Grid_Info_Lines_Count = 2131296289;
    public static final int SearchItemAnimationDuration = 2131296290;
    public static final int SearchItemAnimationInitialRotationX = 2131296291;
    public static final int SearchItemAnimationInitialTranslationY = 2131296292;
    public static final int SearchParams_Online_Weight_Inside = 2131296293;
    public static final int SearchParams_Online_Weight_Side = 2131296294;
    public static final int SearchV2_ColumnCount = 2131296265;
    public static final int SendPhoto_Menu_SideSpace_Weight = 2131296263;
    public static final int ShadowButton_Animation_Duration = 2131296295;
    public static final int Swipe_Dismiss_Animation_Time = 2131296296;
    public static final int UserProfile_Photos_Grid_ColumnCount = 2131296297;
    /**
     * From here to the end the values rise by one per line, from 2131296298 to 2131296316. The one
     * exception is design_snackbar_text_max_lines, which takes the earlier 2131296264.
     */
    public static final int abc_config_activityDefaultDur = 2131296298;
    public static final int abc_config_activityShortDur = 2131296299;
    public static final int app_bar_elevation_anim_duration = 2131296300;
    public static final int auth_change_login_fields_duration = 2131296301;
    public static final int bottom_sheet_slide_duration = 2131296302;
    public static final int cancel_button_image_alpha = 2131296303;
    public static final int change_activity_animation_duration = 2131296304;
    public static final int design_snackbar_text_max_lines = 2131296264;
    public static final int fb_activity_banner_first_position = 2131296305;
    public static final int fb_activity_banner_interval = 2131296306;
    public static final int fb_favorites_banner_first_position = 2131296307;
    public static final int fb_favorites_banner_interval = 2131296308;
    public static final int fb_search_banner_first_position = 2131296309;
    public static final int fb_search_banner_grid_first_position = 2131296310;
    public static final int fb_search_banner_grid_first_position_small = 2131296311;
    public static final int fb_search_banner_interval = 2131296312;
    public static final int fb_search_banner_interval_tablet = 2131296313;
    public static final int google_play_services_version = 2131296314;
    public static final int status_bar_notification_info_maxnum = 2131296315;
    public static final int user_limit_age = 2131296316;
}
