/*
 * Holds a flat table of named int identifiers as public static final fields. The class has no
 * methods and no instance state, and callers read the fields by name. Most fields get their value
 * from an initializer on the declaration line, which makes them compile-time constants that javac
 * copies into every class that reads them. The rest are declared blank and given their value once
 * in the static initializer at the end, so reads of those go through this class at run time, after
 * it has been initialized. Both kinds read the same in plain expressions, but they differ for
 * switch labels, annotation values and recompilation.
 */
package com.galbeto.sdk;

/**
 * Marked final, so no subclass can add to or shadow the table. No constructor is written, so javac
 * supplies a public no-argument one, but an instance carries nothing because every field is
 * static. Fields are listed in case-sensitive name order, not by value: uppercase initials come
 * before lowercase, and an underscore sorts after every uppercase letter. That is why
 * ChatList_Item_Content (2131558467) appears above Chat_NotActive_Background (2131558461), since
 * 'L' sorts before '_'.
 */
public final class ResourceIds2 {
	/**
	 * Because this initializer is a constant expression, javac inlines 2131558402 at each place it
	 * is read. A class already compiled against this field keeps the old number if the value here
	 * changes and only this file is rebuilt, so every user must be recompiled together with this
	 * file.
	 */
	public static final int ActionBar_BG = 2131558402;
	public static final int ActionBar_Progress = 2131558403;
	public static final int ActionBar_Title_Text = 2131558404;
	public static final int Actions_Section_Color_Active = 2131558405;
	public static final int Actions_Section_Color_Normal = 2131558406;
	public static final int ActiveChat_EmptyText = 2131558407;
	public static final int Activities_BG = 2131558408;
	public static final int Activities_EmptyView_Text = 2131558409;
	public static final int Activities_Item_IsToDelete = 2131558410;
	public static final int Activities_Item_Normal = 2131558411;
	public static final int Activities_Item_Unread = 2131558412;
	/**
	 * Values are not contiguous. The field above holds 2131558412 and this one holds 2131558414,
	 * and no field in this class holds 2131558413. An id therefore cannot be derived from a
	 * neighbouring field by adding or subtracting one.
	 */
	public static final int Activities_TextView_Message = 2131558414;
	public static final int Activities_TextView_Name = 2131558415;
	public static final int Activities_TextView_Time = 2131558416;
	/**
	 * This blank final has no initializer, so Java requires the static block below to assign it
	 * exactly once; it gets 2131558417 there. Because the value is not in the declaration, this is
	 * not a constant variable. It cannot be a case label in a switch or an annotation element
	 * value, and each read loads it from this class instead of being inlined.
	 */
	public static final int AgeSeekBar_Text;
	public static final int AnimatedLogin_Text = 2131558418;
	public static final int Auth_Button_Bg = 2131558419;
	public static final int Auth_GenderSelector_BG = 2131558420;
	public static final int Auth_GenderSelector_BG_Checked = 2131558421;
	public static final int Auth_RadioButton_Stroke_Checked = 2131558422;
	public static final int Auth_RadioButton_Stroke_UnChecked = 2131558423;
	public static final int Auth_RadioButton_Text_Checked = 2131558424;
	public static final int Auth_RadioButton_Text_UnChecked = 2131558425;
	public static final int Auth_Shadow_Background = 2131558426;
	/**
	 * Another gap: the field above ends at 2131558426 and this one holds 2131558432, so five
	 * numbers in between belong to no field here.
	 */
	public static final int Background_Default = 2131558432;
	public static final int Banner_LookingFor_BG = 2131558435;
	public static final int Banner_LookingFor_Stroke_Normal = 2131558437;
	public static final int Banner_LookingFor_Stroke_Pressed = 2131558438;
	public static final int Banner_LookingFor_Title = 2131558439;
	public static final int Banner_Text_Color = 2131558440;
	public static final int Bg_Side_Menu_Item_Color = 2131558445;
	public static final int Button_FB_BG_Normal = 2131558449;
	public static final int Button_FB_BG_Pressed = 2131558450;
	public static final int Button_LikeOrNot_Background_Clicked = 2131558451;
	public static final int Button_LikeOrNot_Background_Normal = 2131558452;
	public static final int Button_LikeOrNot_Undo_Clicked = 2131558453;
	public static final int Button_LikeOrNot_Undo_Normal = 2131558454;
	public static final int Button_Search_Refresh_Normal = 2131558455;
	public static final int Button_Search_Refresh_Pressed = 2131558456;
	public static final int Button_Search_Refresh_Shadow_Normal = 2131558457;
	public static final int Button_Search_Refresh_Shadow_Pressed = 2131558458;
	public static final int CancelSubscriptions_Marker_Circle_Bg = 2131558459;
	public static final int CancelSubscriptions_Reason_Divider = 2131558460;
	public static final int ChatList_Item_Content = 2131558467;
	public static final int ChatList_Item_Content_Activated = 2131558468;
	public static final int ChatList_Item_New_Indicator = 2131558469;
	public static final int ChatList_Item_Normal = 2131558470;
	public static final int ChatList_Item_Selected = 2131558471;
	public static final int ChatList_Item_Title = 2131558472;
	public static final int ChatList_Item_Title_Activated = 2131558473;
	public static final int ChatList_Item_Unread = 2131558474;
	/**
	 * Chat_ entries come after every ChatList_ entry because 'L' sorts before '_'. Their values
	 * (2131558461 to 2131558466) are below those of the ChatList_ block, which shows that position
	 * in the list says nothing about magnitude.
	 */
	public static final int Chat_NotActive_Background = 2131558461;
	public static final int Chat_NotActive_Background_Split = 2131558462;
	public static final int Chat_Send_Button_Background = 2131558463;
	public static final int Chat_Sender_Section_Background = 2131558464;
	public static final int Chat_Sender_Section_Stroke = 2131558465;
	public static final int Chat_UnreadMessages_Text = 2131558466;
	public static final int Communication_Chat_Message_Date = 2131558475;
	public static final int Communication_Chat_ReportedUser_Popup_Background = 2131558476;
	public static final int Communication_EmptyView_Text = 2131558477;
	public static final int Communication_Feature_Background = 2131558478;
	public static final int Communication_Message_Author = 2131558479;
	public static final int Communication_Message_Author_ForCurrentUser = 2131558480;
	public static final int Communication_Message_Author_Self = 2131558481;
	public static final int Communication_Message_Body = 2131558482;
	public static final int Communication_Message_Body_ForCurrentUser = 2131558483;
	public static final int Communication_Message_Body_Self = 2131558484;
	public static final int Communication_Message_Sticker_Time_Bg = 2131558485;
	/**
	 * The static block assigns this 2131558486, and the Blocked field on the next line gets
	 * 2131558487. Together they fill the numbers between the constant-initialized neighbours
	 * 2131558485 above and 2131558488 below, so the sequence is continuous once initialization has
	 * run.
	 */
	public static final int Communication_Message_Time;
	public static final int Communication_Message_Time_Blocked;
	public static final int Communication_Message_Time_ForCurrentUser = 2131558488;
	public static final int Communication_Message_Time_Self = 2131558489;
	/**
	 * The static block gives this field 2131558491 and the next-declared Disclaimer_Bg 2131558490,
	 * one lower. "DisclaimerIcon" sorts before "Disclaimer_" by name ('I' before '_'), and that
	 * puts the larger value first.
	 */
	public static final int Communication_SendPhoto_DisclaimerIcon_Default_Bg;
	public static final int Communication_SendPhoto_Disclaimer_Bg;
	public static final int Communication_SendPhoto_Pager_Text = 2131558492;
	public static final int Communication_SendPhoto_ShowAllPhotos_Bg = 2131558493;
	public static final int Communication_SendPhoto_UpToSendBanner_Bg = 2131558494;
	public static final int Communication_SenderSection_BG = 2131558495;
	public static final int Communication_SenderSection_Border = 2131558496;
	/**
	 * Blank final assigned 2131558497 in the static block, which lands between Border (2131558496)
	 * above and Smiles_BG (2131558498) below. Code that needs this value as a compile-time
	 * constant cannot use this field.
	 */
	public static final int Communication_SenderSection_Stickers_Bg;
	public static final int Communication_Smiles_BG = 2131558498;
	public static final int Communications_BG = 2131558499;
	public static final int Communications_Chat_Background_Color = 2131558500;
	public static final int Communications_Feature_BG = 2131558501;
	public static final int Communications_Feature_Text_Color = 2131558502;
	public static final int Communications_Feature_Text_Color_Highlight = 2131558503;
	public static final int Communications_Item_Background_Color = 2131558504;
	public static final int Communications_NotActive_Text_Color = 2131558505;
	public static final int Communications_User_List_Background_Color_Split = 2131558506;
	public static final int ContactUs_ToSend = 2131558507;
	public static final int ContactUs_WeEncourage = 2131558508;
	public static final int CounterPageIndicator_Counter_Text = 2131558509;
	public static final int CounterPageIndicator_Title_Text = 2131558510;
	public static final int CounterPageIndicator_Title_Text_Selected = 2131558511;
	public static final int DatePicker_Plank = 2131558512;
	public static final int EmptyList_Text = 2131558513;
	public static final int Fab_AddPhoto_Normal = 2131558514;
	public static final int Fab_Camera_Normal = 2131558516;
	public static final int Fab_Facebook_Normal = 2131558517;
	public static final int Fab_Gallery_Normal = 2131558518;
	public static final int Fab_Instagram_Normal = 2131558519;
	public static final int Fab_Label_Bg = 2131558520;
	public static final int Fab_Label_TextColor = 2131558521;
	public static final int Fab_Overlay_Shadow = 2131558522;
	public static final int Favorites_Background_Color = 2131558523;
	public static final int Flirtcast_Messsage_Bg = 2131558536;
	public static final int FloatingActionButton_Bg = 2131558537;
	public static final int ImageCrop_Label_TextColor = 2131558540;
	public static final int ImageCrop_OuterSpace = 2131558541;
	/**
	 * Blank final assigned 2131558542 in the static block. It cannot be a switch case label,
	 * unlike its constant-initialized neighbours ImageCrop_OuterSpace and InfoBlock_BG.
	 */
	public static final int ImageCrop_Unfocused;
	public static final int InfoBlock_BG = 2131558545;
	public static final int InfoBlock_Text = 2131558546;
	public static final int Item_Matches_Location = 2131558547;
	public static final int Item_Matches_Name = 2131558548;
	public static final int Item_Matches_Time = 2131558549;
	public static final int LikeOrNot_Bg = 2131558550;
	public static final int LikeOrNot_Counter_BG = 2131558552;
	public static final int LikeOrNot_Counter_Text = 2131558553;
	public static final int LikeOrNot_EmptyView_BG = 2131558554;
	public static final int LikeOrNot_PaymentBanner_Section_BG = 2131558558;
	public static final int LikeOrNot_PaymentBanner_TextColor = 2131558559;
	public static final int LikedMe_DateSection_BG = 2131558561;
	public static final int LikedMe_DateSection_Text = 2131558562;
	public static final int ListItem_Normal = 2131558563;
	public static final int ListItem_Pressed = 2131558564;
	public static final int ListItem_Selected = 2131558565;
	public static final int Login_Input_Background_Active = 2131558566;
	public static final int Login_Input_Background_NotActive = 2131558567;
	/**
	 * This field and the next are blank finals. The static block assigns them 2131558568 and
	 * 2131558569, right after the NotActive background's 2131558567.
	 */
	public static final int Login_Input_TextColor_Active;
	public static final int Login_Input_TextColor_NotActive;
	/**
	 * Declared before Main_Button_Bg even though its value 2131558572 is higher than that field's
	 * 2131558570, because "MainC" sorts before "Main_".
	 */
	public static final int MainContainer_Bg = 2131558572;
	public static final int Main_Button_Bg = 2131558570;
	public static final int Main_Button_Text = 2131558571;
	public static final int Matches_BG = 2131558573;
	public static final int MaterialDialog_Message = 2131558574;
	public static final int MaterialDialog_Title = 2131558575;
	public static final int MessageStatusPopup_Text = 2131558579;
	public static final int NavigationButton_Counter = 2131558581;
	public static final int NavigationButton_Text_Normal = 2131558582;
	public static final int NavigationButton_Text_Pressed = 2131558583;
	public static final int Notification_Background_Color = 2131558584;
	/**
	 * Blank final assigned 2131558585 in the static block. Reading it from another class triggers
	 * initialization of this class if that has not happened yet, whereas reading the
	 * constant-initialized Notification_Text beside it does not.
	 */
	public static final int Notification_LED;
	public static final int Notification_Text = 2131558586;
	public static final int Notification_Title = 2131558587;
	public static final int OwnProfile_Divider = 2131558588;
	public static final int PagerUserProfile_TabTextColor = 2131558592;
	public static final int PagerUserProfile_UserInfo_BG = 2131558593;
	public static final int PaymentBanner_Text = 2131558595;
	public static final int PaymentHistory_Divider = 2131558596;
	public static final int PaymentHistory_Item_Text = 2131558597;
	public static final int PaymentHistory_Item_Text_Highlight = 2131558598;
	/**
	 * Listed above Table_Border although its 2131558601 is one more than that field's 2131558600:
	 * "TableI" sorts before "Table_".
	 */
	public static final int PaymentHistory_TableItem_BG = 2131558601;
	public static final int PaymentHistory_Table_Border = 2131558600;
	/**
	 * Same name-ordering effect as above: "PhotosP" sorts before "Photos_", so 2131558604 is
	 * listed ahead of 2131558603.
	 */
	public static final int PhotosPager_Stub_BG = 2131558604;
	public static final int Photos_Pager_Container_Background = 2131558603;
	public static final int PrivateChat_MessageDate = 2131558605;
	public static final int PrivateChat_ReportedUser_Popup_Border = 2131558606;
	public static final int PrivateChat_ReportedUser_Popup_Message = 2131558607;
	public static final int ProgressImage_Loading_BG = 2131558609;
	public static final int Rectangle_Background_Photo = 2131558633;
	public static final int Rectangle_Stroke_Photo = 2131558634;
	public static final int RemovePrivateChat_Label = 2131558638;
	public static final int ReportedUserInfo_ScreenName = 2131558639;
	public static final int SafeMode_Value_Normal = 2131558643;
	public static final int SafeMode_Value_Selected = 2131558644;
	public static final int SearchItem_Header_Location = 2131558689;
	public static final int SearchItem_Header_UserBasics = 2131558690;
	public static final int SearchParams_Checkbox_Checked = 2131558691;
	public static final int SearchParams_Checkbox_Unchecked = 2131558692;
	public static final int SearchParams_Online_Checkbox_Text_Normal = 2131558693;
	public static final int SearchParams_Online_Checkbox_Text_Selected = 2131558694;
	public static final int Search_Advanced_Item_BG = 2131558645;
	public static final int Search_Advanced_Item_Text = 2131558646;
	public static final int Search_Advanced_Title_BG = 2131558647;
	public static final int Search_Advanced_Title_Text = 2131558648;
	public static final int Search_Background_Color = 2131558649;
	public static final int Search_Banner_Background_Color = 2131558650;
	public static final int Search_Criterias_Advanced_BG = 2131558651;
	public static final int Search_Criterias_Advanced_Divider = 2131558652;
	public static final int Search_Criterias_Advanced_Text = 2131558655;
	public static final int Search_Criterias_Advanced_Title = 2131558656;
	public static final int Search_Criterias_Location = 2131558662;
	public static final int Search_Criterias_Section_Background = 2131558663;
	public static final int Search_Criterias_Section_Title_Text = 2131558664;
	public static final int Search_Criterias_Subsection_Background = 2131558665;
	public static final int Search_Criterias_Subsection_Border = 2131558666;
	public static final int Search_Criterias_Subsection_Text = 2131558667;
	public static final int Search_Criterias_Title_Text = 2131558669;
	public static final int Search_EmptyView_Text = 2131558670;
	public static final int Search_Grid_Age_Text_Color = 2131558671;
	public static final int Search_Grid_Info_Section_Background = 2131558672;
	public static final int Search_Grid_Item_BG = 2131558673;
	public static final int Search_Grid_Location_Text_Color = 2131558674;
	public static final int Search_Item_PhotoSection_Text = 2131558675;
	public static final int Search_List_Action_Background_Color = 2131558676;
	public static final int Search_List_Header_Background_Color = 2131558678;
	public static final int Search_List_Item_Background_Color = 2131558679;
	public static final int Search_List_SinglePhoto_PhotosCount_Text = 2131558680;
	public static final int Search_Menu_Title = 2131558681;
	public static final int Search_Progress_Stroke = 2131558682;
	/**
	 * Four of the five Search_Seekbar_ fields are blank finals assigned in the static block
	 * (2131558683, 2131558685, 2131558686, 2131558687). Only AgeRange_TextColor between them has a
	 * constant initializer. A switch over these ids could use AgeRange_TextColor as a case label
	 * but none of the other four.
	 */
	public static final int Search_Seekbar_Active;
	public static final int Search_Seekbar_AgeRange_TextColor = 2131558684;
	public static final int Search_Seekbar_Degree_Active;
	public static final int Search_Seekbar_Degree_NotActive;
	public static final int Search_Seekbar_NotActive;
	public static final int Search_Stub_BG = 2131558688;
	public static final int SendPhoto_Item_AlwaysShowPhotos_Text = 2131558695;
	public static final int SendPhoto_Item_Disclaimer_Text = 2131558696;
	public static final int SendPhoto_Item_ShowAlways_Checkbox_Unselected = 2131558697;
	public static final int SendPhoto_Menu_Text = 2131558698;
	public static final int SenderSection_Message_Input = 2131558699;
	public static final int SenderSection_Message_Shield_Text = 2131558700;
	public static final int SenderSection_Message_Shield_Text_Blocked = 2131558701;
	public static final int Settings_CancelSubscription_BG = 2131558704;
	public static final int Settings_List_Bg = 2131558705;
	public static final int Settings_List_Divider = 2131558706;
	public static final int Settings_List_Text_Color = 2131558707;
	public static final int Settings_Notification_ListItem_Text = 2131558708;
	public static final int Settings_Subtitle = 2131558709;
	public static final int Settings_Text = 2131558710;
	/**
	 * Blank final given 2131558712, one more than Shadow_Light's 2131558711 on the next line. The
	 * order here again comes from names: "ShadowB" sorts before "Shadow_".
	 */
	public static final int ShadowButton_Shadow;
	public static final int Shadow_Light = 2131558711;
	public static final int SideMenu_BG = 2131558714;
	public static final int SideMenu_Divider = 2131558715;
	public static final int SideMenu_Item_Active = 2131558717;
	public static final int SideMenu_Item_Normal = 2131558718;
	public static final int SideMenu_Item_Pressed = 2131558719;
	public static final int SideMenu_Item_Text_Activated = 2131558720;
	public static final int SideMenu_Item_Text_Disabled = 2131558721;
	public static final int SideMenu_Item_Text_Normal = 2131558722;
	public static final int SideMenu_Item_Text_Pressed = 2131558723;
	/**
	 * Placed after all the SideMenu_ fields because "SideM" sorts before "Side_". Its value
	 * 2131558713 is lower than SideMenu_BG's 2131558714 above.
	 */
	public static final int Side_Menu_Item_Counter_TextColor = 2131558713;
	public static final int Start_BottomText = 2131558724;
	public static final int Start_Social = 2131558725;
	public static final int Start_Title = 2131558726;
	public static final int StatusBar_Overlay = 2131558727;
	public static final int Stroke_Default = 2131558728;
	public static final int TabLayout_Bg = 2131558729;
	public static final int TabLayout_Indicator = 2131558730;
	public static final int Toolbar_Popup_Bg = 2131558734;
	public static final int Toolbar_Popup_Text = 2131558735;
	public static final int Toolbar_TextColor = 2131558736;
	public static final int TransparentToolbar_PopupText = 2131558737;
	public static final int TransparentToolbar_Text = 2131558738;
	/**
	 * This field and Tutorial_Step_PowerfulSearch_Bg are blank finals assigned 2131558739 and
	 * 2131558742. They sit on either side of the constant-initialized indicator fields, which hold
	 * 2131558740 and 2131558741.
	 */
	public static final int Tutorial_Step_CommunicateFree_Bg;
	public static final int Tutorial_Step_Indicator_Divider = 2131558740;
	public static final int Tutorial_Step_Indicator_Normal = 2131558741;
	public static final int Tutorial_Step_PowerfulSearch_Bg;
	public static final int UpgradeButton_Background = 2131558743;
	public static final int UserInfo_Text = 2131558744;
	public static final int UserProfile_Bottom_BG = 2131558745;
	public static final int UserProfile_Bottom_Text = 2131558746;
	public static final int UserProfile_Empty_BG = 2131558747;
	public static final int UserProfile_InfoItem_BG = 2131558749;
	public static final int UserProfile_InfoItem_Divider = 2131558750;
	public static final int UserProfile_InfoItem_Text = 2131558751;
	public static final int UserProfile_InfoItem_Text_Description = 2131558752;
	public static final int UserProfile_Info_Text = 2131558748;
	public static final int UserProfile_PhotoList_Divider = 2131558753;
	public static final int ViewPager_Divider_Color = 2131558754;
	public static final int WhoLikedMe_Banner_Text = 2131558757;
	public static final int Widget_ActivityTab_Counter_Text = 2131558761;
	public static final int Widget_Button_PhotoUpload_Shadow = 2131558762;
	public static final int Widget_GenderSelector_Text = 2131558765;
	public static final int Widget_GenderSelector_Text_Normal = 2131558766;
	public static final int Widget_Progress_BG = 2131558768;
	public static final int Widget_Progress_Text = 2131558769;
	public static final int Widget_RadioButton_Checked = 2131558770;
	public static final int Widget_RadioButton_Unchecked = 2131558771;
	public static final int Widget_TextView_ActionSection_Checked = 2131558773;
	public static final int Widget_TextView_ActionSection_Normal = 2131558774;
	public static final int Widget_TextView_ActionSection_Pressed = 2131558775;
	public static final int Widget_TextView_Activated = 2131558776;
	public static final int Widget_TextView_Default = 2131558777;
	public static final int Widget_TextView_Header = 2131558778;
	public static final int Widget_TextView_Highlighted = 2131558779;
	public static final int Widget_TextView_Pressed = 2131558781;
	public static final int Widget_TextView_Title = 2131558782;
	public static final int Widget_Textview_ListItem_ReportReason_Text_Normal = 2131558783;
	public static final int Widget_Textview_ListItem_ReportReason_Text_Pressed = 2131558784;
	/**
	 * The last uppercase-initial blank final, assigned 2131558785. Window_Background follows with
	 * the constant 2131558786.
	 */
	public static final int Widget_ZoomableImageView_BG;
	public static final int Window_Background = 2131558786;
	/**
	 * From here on, names start with a lowercase letter, and these all sort after every uppercase
	 * name. Values in this section are not ascending either. This field holds 2131559049, while
	 * abc_input_method_navigation_guard a few lines down holds the much smaller 2131558787.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = 2131559049;
	public static final int abc_background_cache_hint_selector_material_light = 2131559050;
	public static final int abc_btn_colored_borderless_text_material = 2131559051;
	public static final int abc_color_highlight_material = 2131559052;
	public static final int abc_hint_foreground_material_dark = 2131559053;
	public static final int abc_hint_foreground_material_light = 2131559054;
	public static final int abc_input_method_navigation_guard = 2131558787;
	public static final int abc_primary_text_disable_only_material_dark = 2131559055;
	public static final int abc_primary_text_disable_only_material_light = 2131559056;
	public static final int abc_primary_text_material_dark = 2131559057;
	public static final int abc_primary_text_material_light = 2131559058;
	public static final int abc_search_url_text = 2131559059;
	public static final int abc_search_url_text_normal = 2131558788;
	public static final int abc_search_url_text_pressed = 2131558789;
	public static final int abc_search_url_text_selected = 2131558790;
	public static final int abc_secondary_text_material_dark = 2131559060;
	public static final int abc_secondary_text_material_light = 2131559061;
	public static final int abc_tint_btn_checkable = 2131559062;
	public static final int abc_tint_default = 2131559063;
	public static final int abc_tint_edittext = 2131559064;
	public static final int abc_tint_seek_thumb = 2131559065;
	public static final int abc_tint_spinner = 2131559066;
	public static final int abc_tint_switch_thumb = 2131559067;
	public static final int abc_tint_switch_track = 2131559068;
	/**
	 * Field names are case-sensitive and prefixes matter. This field and auth_accentColor below
	 * are separate fields holding different numbers (2131558791 and 2131558797), so a lookup by
	 * name must use the exact spelling.
	 */
	public static final int accentColor = 2131558791;
	public static final int accent_material_dark = 2131558793;
	public static final int accent_material_light = 2131558794;
	public static final int always_show_photos_checkbox = 2131559069;
	public static final int auth_accentColor = 2131558797;
	public static final int auth_backgroundColor = 2131558798;
	/**
	 * Blank final assigned 2131558799 in the static block. It completes the run from
	 * auth_hintColor (2131558800) down to auth_backgroundColor (2131558798).
	 */
	public static final int auth_errorColor;
	public static final int auth_gender_selector_stroke = 2131559071;
	public static final int auth_gender_selector_text = 2131559072;
	public static final int auth_hintColor = 2131558800;
	public static final int auth_linksColor = 2131558801;
	public static final int auth_navigationBarColor = 2131558802;
	public static final int auth_primaryColor = 2131558803;
	public static final int auth_primaryDarkColor = 2131558804;
	/**
	 * Blank final assigned 2131558805. The next field, auth_textColorPrimaryInverse, is
	 * constant-initialized to 2131558806, so the two differ in inlining behaviour despite sharing
	 * a name prefix.
	 */
	public static final int auth_textColorPrimary;
	public static final int auth_textColorPrimaryInverse = 2131558806;
	public static final int auth_textColorSecondary = 2131558807;
	public static final int auth_textColorSecondaryInverse = 2131558808;
	/**
	 * Not the same field as auth_backgroundColor above: this one holds 2131558809 and that one
	 * 2131558798.
	 */
	public static final int backgroundColor = 2131558809;
	public static final int backgroundColorDark = 2131558811;
	public static final int backgroundColorPanel = 2131558812;
	public static final int background_floating_material_dark = 2131558814;
	public static final int background_floating_material_light = 2131558815;
	public static final int background_material_dark = 2131558816;
	public static final int background_material_light = 2131558817;
	public static final int bgActionModeColor = 2131558819;
	public static final int bgActionModeColorPressed = 2131558820;
	/**
	 * This field and the three after it are blank finals. The static block assigns them the
	 * consecutive values 2131558821 to 2131558824 in declaration order.
	 */
	public static final int bg_banner_buy_features_female_selector;
	public static final int bg_banner_buy_features_male_selector;
	public static final int bg_banner_payment_page_female_selector;
	public static final int bg_banner_payment_page_male_selector;
	public static final int bg_half_transparent = 2131558825;
	public static final int bright_foreground_disabled_material_dark = 2131558835;
	public static final int bright_foreground_disabled_material_light = 2131558836;
	public static final int bright_foreground_inverse_material_dark = 2131558837;
	public static final int bright_foreground_inverse_material_light = 2131558838;
	public static final int bright_foreground_material_dark = 2131558839;
	public static final int bright_foreground_material_light = 2131558840;
	public static final int button_material_dark = 2131558843;
	public static final int button_material_light = 2131558844;
	public static final int cardview_dark_background = 2131558847;
	public static final int cardview_light_background = 2131558848;
	public static final int cardview_shadow_end_color = 2131558850;
	public static final int cardview_shadow_start_color = 2131558851;
	public static final int color_element_old_api = 2131559079;
	public static final int color_list_item_default = 2131559080;
	public static final int com_facebook_blue = 2131558852;
	public static final int com_facebook_button_background_color = 2131558853;
	public static final int com_facebook_button_background_color_disabled = 2131558854;
	public static final int com_facebook_button_background_color_focused = 2131558855;
	public static final int com_facebook_button_background_color_focused_disabled = 2131558856;
	public static final int com_facebook_button_background_color_pressed = 2131558857;
	public static final int com_facebook_button_background_color_selected = 2131558858;
	public static final int com_facebook_button_border_color_focused = 2131558859;
	public static final int com_facebook_button_login_background_color = 2131558860;
	public static final int com_facebook_button_login_silver_background_color = 2131558861;
	public static final int com_facebook_button_login_silver_background_color_pressed = 2131558862;
	public static final int com_facebook_button_send_background_color = 2131558863;
	public static final int com_facebook_button_send_background_color_pressed = 2131558864;
	public static final int com_facebook_button_text_color = 2131559081;
	public static final int com_facebook_device_auth_text = 2131558865;
	public static final int com_facebook_likeboxcountview_border_color = 2131558866;
	public static final int com_facebook_likeboxcountview_text_color = 2131558867;
	public static final int com_facebook_likeview_text_color = 2131558868;
	public static final int com_facebook_messenger_blue = 2131558869;
	public static final int com_facebook_send_button_text_color = 2131559082;
	public static final int com_facebook_share_button_text_color = 2131558870;
	public static final int com_smart_login_code = 2131558871;
	public static final int common_google_signin_btn_text_dark = 2131559083;
	public static final int common_google_signin_btn_text_dark_default = 2131558872;
	public static final int common_google_signin_btn_text_dark_disabled = 2131558873;
	public static final int common_google_signin_btn_text_dark_focused = 2131558874;
	public static final int common_google_signin_btn_text_dark_pressed = 2131558875;
	public static final int common_google_signin_btn_text_light = 2131559084;
	public static final int common_google_signin_btn_text_light_default = 2131558876;
	public static final int common_google_signin_btn_text_light_disabled = 2131558877;
	public static final int common_google_signin_btn_text_light_focused = 2131558878;
	public static final int common_google_signin_btn_text_light_pressed = 2131558879;
	public static final int design_bottom_navigation_shadow_color = 2131558880;
	public static final int design_error = 2131559085;
	public static final int design_fab_shadow_end_color = 2131558881;
	public static final int design_fab_shadow_mid_color = 2131558882;
	public static final int design_fab_shadow_start_color = 2131558883;
	public static final int design_fab_stroke_end_inner_color = 2131558884;
	public static final int design_fab_stroke_end_outer_color = 2131558885;
	public static final int design_fab_stroke_top_inner_color = 2131558886;
	public static final int design_fab_stroke_top_outer_color = 2131558887;
	public static final int design_snackbar_background_color = 2131558888;
	public static final int design_textinput_error_color_dark = 2131558889;
	public static final int design_textinput_error_color_light = 2131558890;
	public static final int design_tint_password_toggle = 2131559086;
	public static final int dim_foreground_disabled_material_dark = 2131558891;
	public static final int dim_foreground_disabled_material_light = 2131558892;
	public static final int dim_foreground_material_dark = 2131558893;
	public static final int dim_foreground_material_light = 2131558894;
	public static final int disabledButtonTextColor = 2131558895;
	public static final int dividerColor = 2131558896;
	public static final int editTextColor = 2131558897;
	public static final int editTextHintColor = 2131558898;
	public static final int enabledButtonTextColor = 2131558899;
	public static final int facebook_album_title_color = 2131558902;
	public static final int featureDialogTextPointColor = 2131558903;
	public static final int foreground_material_dark = 2131558904;
	public static final int foreground_material_light = 2131558905;
	public static final int gender_text = 2131559088;
	public static final int greenButtonColor = 2131558906;
	public static final int highlighted_text_material_dark = 2131558908;
	public static final int highlighted_text_material_light = 2131558909;
	public static final int hintColor = 2131558910;
	public static final int hintColorInverse = 2131558911;
	public static final int ic_profile_normal_color = 2131558913;
	public static final int ic_profile_selected_color = 2131558914;
	public static final int material_blue_grey_800 = 2131558942;
	public static final int material_blue_grey_900 = 2131558943;
	public static final int material_blue_grey_950 = 2131558944;
	public static final int material_deep_teal_200 = 2131558945;
	public static final int material_deep_teal_500 = 2131558946;
	public static final int material_grey_100 = 2131558947;
	public static final int material_grey_300 = 2131558948;
	public static final int material_grey_50 = 2131558949;
	public static final int material_grey_600 = 2131558950;
	public static final int material_grey_800 = 2131558951;
	public static final int material_grey_850 = 2131558952;
	public static final int material_grey_900 = 2131558953;
	public static final int navigationBarColor = 2131558981;
	public static final int navigation_button_text = 2131559099;
	/**
	 * The smallest value in this class, one below the 2131558402 of the first field, ActionBar_BG.
	 * Sorting the fields by value would therefore put this lowercase name ahead of all uppercase
	 * ones.
	 */
	public static final int notification_action_color_filter = 2131558401;
	public static final int notification_icon_bg_color = 2131558982;
	public static final int notification_material_background_media_default_color = 2131558983;
	public static final int online_selector_checktext_text = 2131559100;
	public static final int optional_phone_text_color = 2131558984;
	public static final int placeHolderBGColor = 2131558994;
	public static final int placeHolderIcoColor = 2131558995;
	public static final int popupBannerSearchBgColor = 2131558996;
	public static final int pressedColor = 2131558997;
	public static final int primaryColor = 2131558998;
	public static final int primaryDarkColor = 2131558999;
	public static final int primary_dark_material_dark = 2131559000;
	public static final int primary_dark_material_light = 2131559001;
	public static final int primary_material_dark = 2131559002;
	public static final int primary_material_light = 2131559003;
	public static final int primary_text_default_material_dark = 2131559004;
	public static final int primary_text_default_material_light = 2131559005;
	public static final int primary_text_disabled_material_dark = 2131559006;
	public static final int primary_text_disabled_material_light = 2131559007;
	public static final int radiobutton = 2131559103;
	public static final int rippleColor = 2131559009;
	public static final int ripple_material_dark = 2131559010;
	public static final int ripple_material_light = 2131559011;
	public static final int round_photo_border_color = 2131559012;
	public static final int safeModeSaveBtnBgColor = 2131559014;
	public static final int safeModeSeekBarImgColor = 2131559015;
	public static final int search_params_checkbox = 2131559104;
	public static final int secondary_text_default_material_dark = 2131559021;
	public static final int secondary_text_default_material_light = 2131559022;
	public static final int secondary_text_disabled_material_dark = 2131559023;
	public static final int secondary_text_disabled_material_light = 2131559024;
	public static final int selector_button_text_color = 2131559105;
	/**
	 * Blank final assigned 2131559025 in the static block. It sits between the
	 * constant-initialized switch_thumb_ entries, whose values run up to 2131559107.
	 */
	public static final int snackbar_text_color;
	public static final int switch_thumb_disabled_material_dark = 2131559028;
	public static final int switch_thumb_disabled_material_light = 2131559029;
	public static final int switch_thumb_material_dark = 2131559106;
	public static final int switch_thumb_material_light = 2131559107;
	public static final int switch_thumb_normal_material_dark = 2131559030;
	public static final int switch_thumb_normal_material_light = 2131559031;
	public static final int tab_text = 2131559108;
	public static final int textColorPrimary = 2131559033;
	public static final int textColorPrimaryInverse = 2131559034;
	public static final int textColorSecondary = 2131559035;
	public static final int textColorSecondaryInverse = 2131559036;
	public static final int text_view_action_section = 2131559110;
	public static final int textview_chat_list_content = 2131559111;
	public static final int textview_chat_list_title = 2131559112;
	public static final int textview_list_item_report_reason_text = 2131559113;
	/**
	 * No other field in this class holds a value larger than 2131559114.
	 */
	public static final int textview_list_item_side_menu_selector = 2131559114;
	public static final int toolbarColor = 2131559038;
	public static final int wheel_shadow_center = 2131559043;
	public static final int wheel_shadow_end = 2131559044;
	public static final int wheel_shadow_start = 2131559045;
	public static final int wheel_text = 2131559046;
	/**
	 * The last blank final. Its value, 2131559047, is set on the final line of the static block
	 * below.
	 */
	public static final int wheel_text_selected;

	static {
		// Runs once, when the class is initialized. Under Java's rules, that happens on the first
		// read of a field that is not a constant variable, such as these blank finals. Reads of
		// the constant-initialized fields are inlined by javac and do not trigger it. Each blank
		// final must be assigned exactly once here; leaving one out or assigning it twice is a
		// compile error. None of these assignments reads another field, so their order does not
		// change any result.
		AgeSeekBar_Text = 2131558417;
		Communication_Message_Time = 2131558486;
		Communication_Message_Time_Blocked = 2131558487;
		Communication_SendPhoto_DisclaimerIcon_Default_Bg = 2131558491;
		// Assigned a value one below the field on the previous line, matching the declaration
		// order, where the Icon variant is listed first.
		Communication_SendPhoto_Disclaimer_Bg = 2131558490;
		Communication_SenderSection_Stickers_Bg = 2131558497;
		ImageCrop_Unfocused = 2131558542;
		Login_Input_TextColor_Active = 2131558568;
		Login_Input_TextColor_NotActive = 2131558569;
		Notification_LED = 2131558585;
		Search_Seekbar_Active = 2131558683;
		Search_Seekbar_Degree_Active = 2131558685;
		Search_Seekbar_Degree_NotActive = 2131558686;
		Search_Seekbar_NotActive = 2131558687;
		ShadowButton_Shadow = 2131558712;
		Tutorial_Step_CommunicateFree_Bg = 2131558739;
		Tutorial_Step_PowerfulSearch_Bg = 2131558742;
		Widget_ZoomableImageView_BG = 2131558785;
		// The lowercase blank finals are assigned after the uppercase ones, in the same order as
		// they are declared, which makes it easy to check each one against its declaration.
		auth_errorColor = 2131558799;
		auth_textColorPrimary = 2131558805;
		bg_banner_buy_features_female_selector = 2131558821;
		bg_banner_buy_features_male_selector = 2131558822;
		bg_banner_payment_page_female_selector = 2131558823;
		bg_banner_payment_page_male_selector = 2131558824;
		snackbar_text_color = 2131559025;
		// The final assignment, for wheel_text_selected. A blank final field added to the
		// declarations above also needs exactly one line in this block, or the class will not
		// compile.
		wheel_text_selected = 2131559047;
	}
}
