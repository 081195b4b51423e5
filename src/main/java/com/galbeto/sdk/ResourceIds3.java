/*
 * Maps several hundred names to fixed int values and nothing else. There are no methods, and the
 * only code that runs is the static block at the end, which fills twenty fields during class
 * initialization. Most fields get their value where they are declared, which makes them constant
 * variables that the Java compiler copies as literals into every class that reads them. The twenty
 * blank finals are instead read from this class at run time, and the first such read forces class
 * initialization, so the static block has already run. Every value lies between 2131361792 and
 * 2131362645, and fields are declared in name order, not value order.
 */
package com.galbeto.sdk;

/**
 * Final and with no declared constructor, so the compiler supplies a public no-argument one and
 * the class cannot be subclassed. An instance would carry no state because every member is static,
 * so all reads go through the class name; for example, ResourceIds3.Padding_Small yields
 * 2131361881.
 */
public final class ResourceIds3 {
	/**
	 * Declared with an initializer, so this is a constant variable, and a caller that reads it
	 * compiles to the literal 2131361968 rather than a field read. That has three results: reading
	 * it does not trigger initialization of this class, it may serve as a switch case label or an
	 * annotation element value, and changing the number here has no effect on already compiled
	 * callers until they are rebuilt. Every field below that has an initializer behaves the same
	 * way.
	 */
	public static final int ActionBar_Counter_Margin = 2131361968;
	public static final int ActionBar_Counter_Size = 2131361969;
	public static final int ActionBar_Counter_TextSize = 2131361970;
	public static final int ActionBar_TextSize = 2131361971;
	public static final int Actions_PaddingRight = 2131361972;
	public static final int Actions_Section_Height = 2131361973;
	public static final int Actions_Section_Padding = 2131361974;
	/**
	 * Neighbouring names need not have neighbouring values: the field above holds 2131361974 and
	 * this one holds 2131361977, a step of 3. Code must look up each value by name and never
	 * derive one from another by adding an offset.
	 */
	public static final int Activities_Icon_Padding = 2131361977;
	public static final int Activities_Icon_Size = 2131361978;
	public static final int Activities_Message_TextSize = 2131361979;
	public static final int Activities_Name_TextSize = 2131361980;
	public static final int Activities_PhotoSection_Size = 2131361981;
	public static final int Activities_Time_TextSize = 2131361982;
	/**
	 * Declaration order follows names, not numbers. These five run from 2131361862 to 2131361866,
	 * lower than the Activities_ values just above, which end at 2131361982. Walking the fields in
	 * source order therefore gives no numeric order.
	 */
	public static final int AddPhotoLayer_Button_Margin_Side = 2131361862;
	public static final int AddPhotoLayer_Button_Padding_Side = 2131361863;
	public static final int AddPhotoLayer_Button_TextSize = 2131361864;
	public static final int AddPhotoLayer_OR_TextSize = 2131361865;
	public static final int AddPhotoLayer_Prompt_TextSize = 2131361866;
	/**
	 * First of the blank finals. It has no initializer here, so it is not a constant variable, and
	 * its value 2131361954 comes from the static block. Other classes read it with a field access
	 * at run time, which first forces this class to initialize, so a changed value in the block
	 * reaches callers without rebuilding them. Because it is not a constant expression, it cannot
	 * be a switch case label or an annotation element value. The language requires exactly one
	 * assignment to it in the static block.
	 */
	public static final int AgeSeekBar_Degree_Line_Height;
	/**
	 * The seven AgeSeekBar_Degree_ fields are all blank finals, but their values do not form one
	 * run: six take 2131361954 through 2131361959, while Degree_Text_Size takes 2131361808, as the
	 * static block shows.
	 */
	public static final int AgeSeekBar_Degree_Line_Height_Text;
	public static final int AgeSeekBar_Degree_Line_Top_Offset;
	public static final int AgeSeekBar_Degree_Line_Width;
	public static final int AgeSeekBar_Degree_Line_Width_Text;
	public static final int AgeSeekBar_Degree_Text_Size;
	public static final int AgeSeekBar_Degree_Text_Top_Offset;
	/**
	 * Initialized in place, so it is inlined into callers, unlike the blank finals on either side
	 * of it under the same AgeSeekBar_ prefix. A change to this value reaches compiled callers
	 * only after they are recompiled, whereas a change in the static block reaches them at once.
	 */
	public static final int AgeSeekBar_Height = 2131361809;
	/**
	 * Blank final set to 2131361810 in the static block. AgeSeekBar_Height at 2131361809, this
	 * field and AgeSeekBar_Padding_Side at 2131361811 therefore form three consecutive values,
	 * even though only two of them are copied into callers.
	 */
	public static final int AgeSeekBar_Line_Height;
	public static final int AgeSeekBar_Padding_Side = 2131361811;
	public static final int AnimatedLogin_Text_Margin = 2131361983;
	public static final int AppBar_Elevation = 2131361984;
	/**
	 * These values sit near the bottom of the range: 2131361794 here and 2131361797 below, close
	 * to the lowest value in the class.
	 */
	public static final int AuthBn_Card_EditText_Padding_Top = 2131361794;
	public static final int AuthBn_Card_Padding_Top = 2131361797;
	/**
	 * BannerLookingFor_ sorts before Banner_ because the character L (code 76) precedes the
	 * underscore (code 95). The whole list follows this character-code order, so a new field
	 * placed by that rule lands where a reader looks for it. Position has no effect on any value.
	 */
	public static final int BannerLookingFor_Button_Padding_Side = 2131361851;
	public static final int Banner_Button_Close_Size = 2131361986;
	public static final int Banner_Button_Stroke_Corner = 2131361987;
	public static final int Banner_Button_Stroke_Width = 2131361988;
	public static final int Banner_Button_Text_Size = 2131361989;
	public static final int Banner_Circle_Radius = 2131361990;
	/**
	 * The Banner_ group is not one numeric run. Most members lie between 2131361986 and
	 * 2131362008, but the two Banner_Ear_ fields hold 2131361962 and 2131361963, and
	 * Banner_LookingFor_Padding holds 2131361812.
	 */
	public static final int Banner_Ear_Bottom_Margin = 2131361962;
	public static final int Banner_Ear_Width = 2131361963;
	public static final int Banner_Fullscreen_Button_Text_Size = 2131361991;
	public static final int Banner_Fullscreen_Message_Text_Size = 2131361992;
	public static final int Banner_Fullscreen_TItle_Text_Size = 2131361993;
	public static final int Banner_Fullscreen_Timer_Text_Size = 2131361994;
	public static final int Banner_LookingFor_Button_Corner = 2131361995;
	public static final int Banner_LookingFor_Button_Stroke = 2131361996;
	public static final int Banner_LookingFor_Padding = 2131361812;
	public static final int Banner_LookingFor_TextSize = 2131361997;
	public static final int Banner_Margin_Bottom = 2131361998;
	public static final int Banner_Margin_Relation = 2131361999;
	public static final int Banner_MoreMatches_Padding = 2131362000;
	public static final int Banner_Padding_Side = 2131362001;
	public static final int Banner_Search_Padding = 2131362002;
	public static final int Banner_Search_Padding_Bottom = 2131362003;
	public static final int Banner_Search_Padding_Left = 2131362004;
	public static final int Banner_Search_Padding_Right = 2131362005;
	public static final int Banner_Search_Padding_Top = 2131362006;
	public static final int Banner_SubTitle_Text_Size = 2131362007;
	public static final int Banner_Title_Text_Size = 2131362008;
	public static final int Basics_Arrow_Margin_Bottom = 2131362009;
	public static final int Basics_Arrow_Margin_Right = 2131362010;
	public static final int Basics_Empty_TextSize_Large = 2131362011;
	public static final int Basics_Empty_TextSize_Small = 2131362012;
	public static final int Basics_Info_Location = 2131362013;
	public static final int Basics_Info_Margin = 2131362014;
	public static final int Basics_Info_Name = 2131362015;
	public static final int Billing_History_Divider = 2131362016;
	public static final int BnProfile_ActionsSection_Padding = 2131361799;
	/**
	 * Button_FB_TextSize below holds 2131361964, far from the 2131362025 to 2131362029 of the
	 * other Button_ fields, so a shared prefix says nothing about the number.
	 */
	public static final int Button_Connect_Label_TextSize = 2131362025;
	public static final int Button_Connect_TextSize = 2131362026;
	public static final int Button_FB_Padding = 2131362027;
	public static final int Button_FB_TextSize = 2131361964;
	public static final int Button_Join_TextSize = 2131362028;
	public static final int Button_TextSize = 2131362029;
	public static final int CancelSubscriptions_CancelButton_Width = 2131362030;
	public static final int CancelSubscriptions_Marker_Circle_Padding = 2131362031;
	public static final int CancelSubscriptions_Marker_Circle_Radius = 2131362032;
	public static final int ChatList_Divider_Height = 2131362039;
	public static final int ChatList_Item_Location_TextSize = 2131362041;
	public static final int ChatList_Item_MinWidth = 2131361867;
	public static final int ChatList_Item_Name_TextSize = 2131362042;
	public static final int ChatList_Item_OnlineStatus_Margin = 2131362043;
	public static final int ChatList_Item_OnlineStatus_Size = 2131362044;
	public static final int ChatList_Item_Padding = 2131362045;
	public static final int ChatList_Item_Time_TextSize = 2131362046;
	public static final int ChatList_PhotoSection_Size = 2131362047;
	public static final int ChatList_Shadow_Width = 2131362048;
	public static final int ChatList_Text_Size_Time = 2131361813;
	/**
	 * Chat_ comes after every ChatList_ name because, once the first four characters match, L (76)
	 * sorts before the underscore (95).
	 */
	public static final int Chat_Message_Input_MinHeight = 2131362035;
	public static final int Chat_PhotoSection_Size = 2131362036;
	public static final int Chat_Sender_Smile_Margin = 2131362038;
	/**
	 * Communication_ precedes Communications_ because the underscore (95) sorts before s (115).
	 */
	public static final int Communication_Banner_Text_Size = 2131361868;
	public static final int Communication_Chat_RecentPhotos_Item_Padding = 2131362053;
	public static final int Communication_Chat_RecentPhotos_Item_Size = 2131361869;
	public static final int Communication_Chat_ReportedUser_Popup_Border_Width = 2131362054;
	public static final int Communication_Chat_ReportedUser_Popup_Corner = 2131362055;
	public static final int Communication_Chat_Room_Item_Padding_Left = 2131362056;
	public static final int Communication_Shield_Text_Size = 2131361870;
	public static final int Communications_ActiveChat_Margin = 2131362057;
	public static final int Communications_ActiveChat_PaddingRight = 2131362058;
	public static final int Communications_Blur_Radius = 2131362060;
	public static final int Communications_ChatList_Padding = 2131362062;
	public static final int Communications_ChatList_Slide_Margin = 2131362063;
	public static final int Communications_ChatList_Users = 2131362064;
	public static final int Communications_ChatList_Width = 2131361871;
	public static final int Communications_Chat_Message_Padding = 2131362061;
	public static final int Communications_Message_Dummy_Margin = 2131362065;
	public static final int Communications_Message_Margin_Big = 2131362066;
	public static final int Communications_Message_Margin_Small = 2131362067;
	public static final int Communications_Message_ReadDrawable_Padding = 2131362068;
	public static final int Communications_Message_Text_Size_Author = 2131362069;
	public static final int Communications_Message_Text_Size_Message = 2131362070;
	public static final int Communications_Message_Text_Size_Time = 2131362071;
	public static final int Communications_PayButton_Font_Size = 2131361814;
	public static final int Communications_PaymentLayer_Button_MarginBottom = 2131362073;
	public static final int Communications_PaymentLayer_Button_MarginSide = 2131362074;
	public static final int Communications_PaymentLayer_Button_TextSize = 2131362075;
	public static final int Communications_PaymentLayer_DialogWidth = 2131361872;
	public static final int Communications_PaymentLayer_Text_Padding_Bottom = 2131362076;
	public static final int Communications_PaymentLayer_Text_Padding_Left = 2131362077;
	public static final int Communications_PaymentLayer_Text_Padding_Right = 2131362078;
	public static final int Communications_PaymentLayer_Text_Padding_Top = 2131362079;
	public static final int Communications_PaymentLayer_Text_Size = 2131361873;
	public static final int Communications_PaymentLayer_Title_Drawable_Padding = 2131362080;
	public static final int Communications_PaymentLayer_Title_Text_Size = 2131361874;
	public static final int Communications_Sender_Section_Font_Size = 2131361815;
	public static final int Communications_Sender_Tab_Width_Size = 2131362081;
	public static final int Communications_Stickers_Grid_Padding = 2131362082;
	public static final int Communications_UserList_TabLayout_Padding_Top = 2131362083;
	public static final int Communications_UserPhoto_ChatList_Height = 2131362084;
	/**
	 * Blank final, assigned 2131362085 in the static block. Numerically it falls between the
	 * Height field at 2131362084 and the Width field at 2131362086 that surround it in the source.
	 */
	public static final int Communications_UserPhoto_ChatList_Size;
	public static final int Communications_UserPhoto_ChatList_Width = 2131362086;
	public static final int Communications_UserPhoto_Padding = 2131362087;
	public static final int CounterPageIndicator_Counter_Margin = 2131362088;
	public static final int CounterPageIndicator_Counter_Padding = 2131362089;
	public static final int CounterPageIndicator_Counter_Size = 2131362090;
	public static final int CounterPageIndicator_Counter_TextSize = 2131361816;
	public static final int CounterPageIndicator_Title_TextSize = 2131362092;
	public static final int CounterTabLayout_Counter_Margin_Left = 2131361817;
	public static final int Divider_Height = 2131361875;
	public static final int EditableItem_Button_TextSize = 2131362093;
	public static final int EditableItem_Divider_Height = 2131362094;
	public static final int EditableItem_Divider_Padding = 2131362095;
	public static final int EditableItem_Divider_Padding_Center = 2131361818;
	public static final int EditableItem_Divider_Padding_Rright = 2131361819;
	public static final int EditableItem_Divider_Width = 2131361820;
	public static final int EditableItem_Height = 2131362096;
	public static final int EditableItem_Padding = 2131362097;
	public static final int EditableItem_Padding_Button_Side = 2131362098;
	public static final int EditableItem_TextSize = 2131362099;
	public static final int EmptyButton_MinWidth = 2131361960;
	public static final int EmptyView_DrawablePadding = 2131362100;
	public static final int EmptyView_Margin_Top = 2131362101;
	public static final int EmptyView_Search_TextSize = 2131362102;
	public static final int EmptyView_TextSize = 2131362103;
	public static final int Fab_Label_Bg_Corner = 2131362104;
	public static final int Fab_Margin_Side = 2131362105;
	public static final int GenderSelector_Drawable_Padding = 2131361800;
	public static final int GenderSelector_Image_Padding = 2131362121;
	public static final int GenderSelector_Radiobutton_Radius = 2131361801;
	public static final int GenderSelector_Radiobutton_Radius_Inner = 2131361802;
	public static final int GenderSelector_Radiobutton_Size = 2131361803;
	public static final int Grid_Margin = 2131362122;
	/**
	 * Blank final set to 2131362123 in the static block. Grid_Margin above holds 2131362122 and
	 * Grid_PhotoSection_Spacing below holds 2131362124, so the three values are consecutive.
	 */
	public static final int Grid_PhotoSection_Padding;
	public static final int Grid_PhotoSection_Spacing = 2131362124;
	public static final int HHProfile_ListItem_Title_Margin_Left = 2131362125;
	public static final int LikeDislike_Button_Text_Size = 2131362126;
	public static final int LikeOrNot_Banner_Button_TextSize = 2131362127;
	/**
	 * Despite Factor in its name, this field is an int holding 2131362128 and cannot carry a
	 * fraction.
	 */
	public static final int LikeOrNot_Banner_Dummy_HeightFactor = 2131362128;
	public static final int LikeOrNot_Banner_TextSize = 2131362129;
	public static final int LikeOrNot_Counter_BG_CornerRadius = 2131362136;
	public static final int LikeOrNot_Counter_Margin_Bottom = 2131362137;
	public static final int LikeOrNot_Counter_Padding = 2131362138;
	public static final int LikedMe_DateSection_PaddingBottom = 2131362149;
	public static final int LikedMe_DateSection_PaddingLeft = 2131362150;
	public static final int LikedMe_DateSection_PaddingTop = 2131362151;
	public static final int LikedMe_Photo_Padding = 2131362153;
	/**
	 * Blank final with the value 2131362162 from the static block, so callers read it at run time
	 * rather than inlining it.
	 */
	public static final int LoginInputSwitcher_Animation_Move_Offset;
	public static final int Login_Button_TextSize = 2131362154;
	/**
	 * Blank final set to 2131362155, between Login_Button_TextSize at 2131362154 and
	 * Login_FB_TextSize at 2131362156.
	 */
	public static final int Login_Edittext_Drawable_TapArea;
	public static final int Login_FB_TextSize = 2131362156;
	public static final int Login_Forgot_Padding = 2131362157;
	public static final int Login_Input_Spinner_Label_Padding = 2131361821;
	public static final int Login_Item_Height = 2131361965;
	public static final int Login_Item_Margin_Side = 2131361822;
	public static final int Login_Item_Margin_Top = 2131361823;
	public static final int Login_Item_Margin_Vertical = 2131361824;
	public static final int Login_Item_Padding_Side = 2131362158;
	public static final int Login_Item_TextSize = 2131361966;
	public static final int Login_Logo_Margin_Top = 2131362159;
	public static final int Login_Padding_Vertical = 2131362160;
	public static final int Login_Terms_Margin_Top = 2131362161;
	public static final int Matches_ListItem_Padding = 2131362163;
	public static final int Matches_Location_Text_Size = 2131362165;
	public static final int Matches_Name_Text_Size = 2131362166;
	public static final int Matches_PhotoSection_Size = 2131362167;
	public static final int Matches_Time_Text_Size = 2131362168;
	/**
	 * The twelve MaterialDialog_ fields hold the consecutive values 2131362175 through 2131362186.
	 * Material_Button_Corner_Radius is declared after them, because MaterialDialog sorts before
	 * Material_ by character code, yet it holds the lower 2131362173.
	 */
	public static final int MaterialDialog_Button_Height = 2131362175;
	public static final int MaterialDialog_Button_MarginRight = 2131362176;
	public static final int MaterialDialog_Button_TextSize = 2131362177;
	public static final int MaterialDialog_Content_Padding = 2131362178;
	public static final int MaterialDialog_Content_Relations = 2131362179;
	public static final int MaterialDialog_CornerRadius = 2131362180;
	public static final int MaterialDialog_DatePicker_Item_Width = 2131362181;
	public static final int MaterialDialog_Padding_Bottom = 2131362182;
	public static final int MaterialDialog_Progress_Size = 2131362183;
	public static final int MaterialDialog_TextSize_Content = 2131362184;
	public static final int MaterialDialog_TextSize_Title = 2131362185;
	public static final int MaterialDialog_Width = 2131362186;
	public static final int Material_Button_Corner_Radius = 2131362173;
	/**
	 * Has no group prefix, yet its value 2131362187 falls between MaterialDialog_Width at
	 * 2131362186 and Navigation_Button_Counter_Offset at 2131362188.
	 */
	public static final int MinSwipeDetectDistance = 2131362187;
	/**
	 * Values follow a different order from declarations here. NavigationButton_ is declared first
	 * but holds 2131362190 to 2131362192, while the later Navigation_Button_Counter_Offset pair
	 * holds 2131362188 and 2131362189.
	 */
	public static final int NavigationButton_Image_Margin_Top = 2131362190;
	public static final int NavigationButton_Label_Margin_Bottom = 2131362191;
	public static final int NavigationButton_Label_Text_Size = 2131362192;
	public static final int Navigation_Button_Counter_Offset = 2131362188;
	public static final int Navigation_Button_Counter_Offset_Top = 2131362189;
	public static final int Navigation_Button_Counter_Text_Size = 2131361876;
	public static final int Navigation_Button_Title_Size_Horizontal = 2131361877;
	public static final int Navigation_Button_Title_TextSize_Vertical = 2131361878;
	public static final int NotificationBar_Height = 2131361879;
	public static final int Notification_Avatar_Size = 2131362194;
	public static final int Notification_Padding = 2131362195;
	public static final int Notification_Text_Size = 2131362196;
	public static final int OwnProfile_Divider_Height = 2131362197;
	public static final int OwnProfile_Grid_Padding = 2131362198;
	public static final int OwnProfile_Header_UserInfo_Location_TextSize = 2131362199;
	public static final int OwnProfile_Header_UserInfo_Name_TextSize = 2131362200;
	public static final int OwnProfile_UserPhoto_Size = 2131362201;
	public static final int Padding_Activities_ListViewItem = 2131362202;
	public static final int Padding_Activities_ListViewItem_Bottom = 2131362203;
	public static final int Padding_Activities_ListViewItem_Icon_Right = 2131362204;
	public static final int Padding_Activities_ListViewItem_Left = 2131362205;
	public static final int Padding_Activities_ListViewItem_Top = 2131362206;
	/**
	 * Size words in the names say nothing about the numbers. Padding_Big is 2131362207,
	 * Padding_Small is 2131361881 and Padding_Tiny is 2131362215, so Tiny compares greater than
	 * Big. Never rank or compare these fields numerically.
	 */
	public static final int Padding_Big = 2131362207;
	public static final int Padding_Default = 2131361880;
	public static final int Padding_ListViewItem_Bottom = 2131362210;
	public static final int Padding_ListViewItem_Left = 2131362211;
	public static final int Padding_ListViewItem_Right = 2131362212;
	public static final int Padding_ListViewItem_Top = 2131362213;
	public static final int Padding_Small = 2131361881;
	public static final int Padding_Tiny = 2131362215;
	public static final int Padding_Widget = 2131361882;
	public static final int Padding_Widget_Action_Left = 2131361883;
	public static final int PagerUserProfile_Header_Padding_Horizontal = 2131362216;
	public static final int PagerUserProfile_Header_Padding_Vertical = 2131362217;
	public static final int PagerUserProfile_Tab_Padding = 2131362218;
	public static final int PagerUserProfile_TabsTextSize = 2131362219;
	public static final int PaymentBanner_Button_Margin = 2131362221;
	public static final int PaymentBanner_Button_Width = 2131362222;
	public static final int PaymentBanner_Padding = 2131362223;
	public static final int Payment_Padding_Bottom = 2131361884;
	public static final int Payment_Padding_Left = 2131361885;
	public static final int Payment_Padding_Right = 2131361886;
	public static final int Payment_Space_Height = 2131361887;
	public static final int Payment_WebView_Width = 2131362220;
	public static final int Payment_Width = 2131361888;
	public static final int PhotoGrid_Padding = 2131362224;
	public static final int PhotoGrid_Spacing = 2131362225;
	public static final int PhotoInfo_Extended_TextSize = 2131361889;
	public static final int Photos_Pager_HeightOffset = 2131362226;
	public static final int Photos_Pager_Margin = 2131362227;
	public static final int Profile_EmptyView_Margin_Top = 2131362228;
	public static final int ProgressImage_Padding = 2131362234;
	public static final int Progress_Loading_Height = 2131362232;
	public static final int Progress_Size = 2131362233;
	public static final int Registration_FB_Margin = 2131361894;
	public static final int Registration_FB_Margin_Top = 2131361831;
	public static final int Registration_Logo_Margin_Top = 2131362273;
	public static final int Registration_NextStep_Image_Padding = 2131362274;
	public static final int Registration_Padding_Vertical = 2131361895;
	public static final int Registration_Padding_Vertical_Small = 2131362275;
	public static final int RelationSection_Width = 2131362276;
	public static final int Remarketing_Banner_MaxHeight = 2131362277;
	public static final int ReportedUserInfo_Avatar_Padding = 2131362278;
	public static final int ReportedUserInfo_Padding = 2131362279;
	public static final int RoomList_Item_Padding = 2131362280;
	/**
	 * The ScaleX and ScaleY fields are ints, 2131362318 and 2131362319, and cannot themselves hold
	 * a fractional scale.
	 */
	public static final int SearchItemAnimationInitialScaleX = 2131362318;
	public static final int SearchItemAnimationInitialScaleY = 2131362319;
	public static final int SearchItem_Corner_Radius = 2131362312;
	public static final int SearchItem_Photo_Small_Margin = 2131362313;
	public static final int SearchItem_Photo_Small_Size = 2131362314;
	public static final int SearchItem_Shadow_Height_Bottom = 2131362315;
	public static final int SearchItem_Shadow_Height_Top = 2131362316;
	public static final int SearchItem_Stroke_Width = 2131362317;
	public static final int SearchParams_Advanced_Divider_Width = 2131362320;
	public static final int SearchV2_Dummy_Padding = 2131362321;
	public static final int SearchV2_UserBasicsSection_Name_Size = 2131362322;
	public static final int SearchV2_UserBasicsSection_PaddingLeft = 2131362323;
	public static final int SearchV2_UserProfile_Age_Text_Size = 2131362324;
	public static final int Search_ActionButton_Shadow_Width = 2131362283;
	public static final int Search_Country_DropDown_Offset = 2131361948;
	public static final int Search_Criterias_Advanced_Buttons_Margin_Side = 2131362284;
	public static final int Search_Criterias_CheckBox_Drawable_Padding = 2131362286;
	public static final int Search_Criterias_Gender_Section_Padding = 2131361833;
	public static final int Search_Criterias_Section_Padding = 2131361834;
	public static final int Search_Criterias_Section_Padding_Left = 2131362289;
	public static final int Search_Criterias_Section_Title_MarginBottom = 2131362290;
	/**
	 * This field and Search_Criterias_Title_Margin_Top hold 2131361804 and 2131361805, while the
	 * other Search_Criterias_ fields lie between 2131361833 and 2131362293. The prefix groups
	 * names, not values.
	 */
	public static final int Search_Criterias_Section_Title_Margin_Top = 2131361804;
	public static final int Search_Criterias_Subsction_Border_Width = 2131362292;
	public static final int Search_Criterias_Title_Margin_Top = 2131361805;
	public static final int Search_Criterias_Width = 2131362293;
	public static final int Search_Grid_Age_Text_Size = 2131361835;
	public static final int Search_Grid_Location_Text_Size = 2131361836;
	public static final int Search_Grid_Screenname_Text_Size = 2131361837;
	public static final int Search_Horizontal_List_Divider_Width = 2131362295;
	public static final int Search_Horizontal_List_Padding = 2131362296;
	public static final int Search_Item_Basics_Shadow_Height = 2131362297;
	public static final int Search_Item_PhotoSection_Counter_Text_Padding = 2131362298;
	public static final int Search_Item_PhotoSection_Counter_Text_PaddingTop = 2131362299;
	public static final int Search_Item_PhotoSection_Counter_Text_Size = 2131362300;
	public static final int Search_Item_PhotoSection_Text_Size = 2131362301;
	public static final int Search_Link_Margin_Bottom = 2131362302;
	public static final int Search_List_Divider_Height = 2131362303;
	public static final int Search_List_Elevation = 2131362304;
	public static final int Search_List_Header_Height = 2131362305;
	public static final int Search_List_Header_Padding = 2131362306;
	/**
	 * Holds 2131361792, the smallest value in the class. The largest is 2131362645 in
	 * wheel_text_width, so the whole span is 853.
	 */
	public static final int Search_RadioButton_Width = 2131361792;
	public static final int Search_Subsection_Height = 2131362309;
	public static final int Search_V2_Action_Padding = 2131362310;
	public static final int Search_V2_Action_Text_Size = 2131362311;
	public static final int Section_Margin_Horizontal = 2131361896;
	public static final int SeekBar_paddingLeft = 2131362325;
	public static final int SeekBar_paddingRight = 2131362326;
	public static final int SeekBar_thumbOffset = 2131362327;
	public static final int SendFlirtBomb_Divider_Bottom = 2131362328;
	public static final int SendFlirtBomb_Margin_Side = 2131362329;
	public static final int SendFlirtCastButton_Margin_Bottom = 2131361897;
	public static final int SendFlirtCastButton_Margin_Side = 2131361898;
	public static final int SendPhotoDialog_Photo_Height = 2131362331;
	public static final int SendPhoto_Image_Height = 2131361899;
	/**
	 * Blank final set to 2131362330, between SendFlirtBomb_Margin_Side at 2131362329 and
	 * SendPhotoDialog_Photo_Height at 2131362331.
	 */
	public static final int SendPhoto_MessageRoot_Padding_Side;
	public static final int SenderSection_Send_MinWidth = 2131362335;
	public static final int Sender_Section_Button_Size = 2131361838;
	public static final int Sender_Section_Margin = 2131362332;
	public static final int Sender_Section_Padding = 2131362333;
	public static final int Sender_Section_SmileWindow_Height = 2131362334;
	public static final int Settings_List_Width = 2131361900;
	public static final int Settings_Padding = 2131362336;
	public static final int Settings_Spinner_MinWidth = 2131361901;
	public static final int Settings_Terms_Padding = 2131362337;
	/**
	 * The three ShadowButton_ fields are blank finals assigned the consecutive values 2131362338,
	 * 2131362339 and 2131362340 in the static block. As with every blank final, each needs exactly
	 * one assignment there or the class will not compile.
	 */
	public static final int ShadowButton_Corner_Radius;
	public static final int ShadowButton_ShadowSize_X;
	public static final int ShadowButton_ShadowSize_Y;
	public static final int SideMenu_Counter_TextSize = 2131362342;
	public static final int SideMenu_Header_UserInfo_Location_TextSize = 2131362343;
	public static final int SideMenu_Header_UserInfo_Margin_Left = 2131362344;
	public static final int SideMenu_Header_UserInfo_Name_TextSize = 2131362345;
	public static final int SideMenu_Header_UserInfo_Padding = 2131362346;
	public static final int SideMenu_Item_Counter_Margin_Right = 2131362347;
	public static final int SideMenu_Item_Counter_Size = 2131362348;
	public static final int SideMenu_Item_Divider_Height = 2131362349;
	public static final int SideMenu_Item_Icon_Margin_Left = 2131362350;
	public static final int SideMenu_Item_Margin_Top = 2131362352;
	public static final int SideMenu_Item_Padding = 2131362353;
	/**
	 * TextSize is declared before Text_Margin_Left because S (83) sorts before the underscore
	 * (95), yet its value 2131362355 is one above the field after it, which holds 2131362354.
	 */
	public static final int SideMenu_Item_TextSize = 2131362355;
	public static final int SideMenu_Item_Text_Margin_Left = 2131362354;
	public static final int SideMenu_Width = 2131361839;
	public static final int SideMenu_Width_Right = 2131361840;
	public static final int SideMenu_minHeight = 2131362356;
	public static final int Start_BottomText_Padding_Side = 2131362357;
	public static final int Start_BottomText_TextSize = 2131362358;
	public static final int Start_Button_Padding = 2131362360;
	public static final int Start_Connect_Button_Margin_Top = 2131362361;
	public static final int Start_Connect_Container_Padding_Bottom = 2131362362;
	public static final int Start_Connect_Container_Padding_Top = 2131362363;
	public static final int Start_Connect_Container_Padding_Top_Land = 2131362364;
	public static final int Start_Connect_Margin_Top = 2131362365;
	public static final int Start_Connect_Padding_Left = 2131362366;
	public static final int Start_Container_Padding = 2131362367;
	public static final int Start_Container_Padding_Top = 2131362368;
	public static final int Start_Description_Margin_Top = 2131362369;
	public static final int Start_Description_TextSize = 2131361902;
	public static final int Start_Links_Container_Padding = 2131362370;
	public static final int Start_Links_Container_Padding_Side = 2131362371;
	public static final int Start_Links_Container_Padding_Vertical = 2131362372;
	public static final int Start_Links_Padding = 2131362373;
	public static final int Start_Links_TextSize = 2131361903;
	public static final int Start_Logo_Margin_Top = 2131361904;
	public static final int Start_Logo_Margin_Top_Land = 2131362374;
	public static final int Start_Padding_Horizontal = 2131361905;
	public static final int Start_Padding_Vertical = 2131362375;
	public static final int Start_Title_TextSize = 2131361906;
	/**
	 * Blank final whose value, 2131362376, is set in the static block, so callers read it at run
	 * time.
	 */
	public static final int Stickers_Grid_Item_Gap;
	public static final int TabIndicator_Height = 2131362378;
	/**
	 * The five Text_Size_H fields hold the consecutive values 2131362379 to 2131362383. The
	 * Widget_TextView_H fields further down are split across two ranges: H1 and H4 hold 2131361919
	 * and 2131361920, while H2, H3 and H5 hold 2131362429 to 2131362431.
	 */
	public static final int Text_Size_H1 = 2131362379;
	public static final int Text_Size_H2 = 2131362380;
	public static final int Text_Size_H3 = 2131362381;
	public static final int Text_Size_H4 = 2131362382;
	public static final int Text_Size_H5 = 2131362383;
	public static final int TranslucentStatusBar_Dummy_Height = 2131361949;
	public static final int Tutorial_Button = 2131361907;
	public static final int Tutorial_Button_Height = 2131361908;
	public static final int Tutorial_Step_Description = 2131361909;
	public static final int Tutorial_Step_Title = 2131361910;
	public static final int Upload_LeftMargin = 2131362384;
	public static final int UserPhoto_Border = 2131362385;
	public static final int UserPhoto_ChatStatus_Height = 2131361911;
	public static final int UserPhoto_ChatStatus_Margin = 2131362386;
	public static final int UserPhoto_ChatStatus_Size = 2131362387;
	public static final int UserPhoto_ChatStatus_Width = 2131361912;
	public static final int UserPhoto_Counter_Size = 2131362388;
	public static final int UserPhoto_Counter_Text_Size = 2131361843;
	public static final int UserPhoto_Pager_TextSize = 2131362389;
	public static final int UserPhoto_Size = 2131362390;
	public static final int UserProfile_Badges_Margin_Top = 2131362391;
	public static final int UserProfile_Badges_Small_Margin_Top = 2131362392;
	public static final int UserProfile_Bottom_Icon_Padding = 2131362393;
	public static final int UserProfile_Bottom_Padding_Side = 2131362394;
	public static final int UserProfile_Bottom_Padding_Vertical = 2131362395;
	public static final int UserProfile_Bottom_TextSize = 2131362396;
	public static final int UserProfile_Header_Status_Margin_Left = 2131362397;
	public static final int UserProfile_InfoItem_Divider_Height = 2131362399;
	public static final int UserProfile_InfoItem_Image_Padding = 2131362400;
	public static final int UserProfile_InfoItem_Image_Padding_Right = 2131362401;
	public static final int UserProfile_InfoItem_Image_Padding_Small = 2131362402;
	public static final int UserProfile_InfoItem_Image_Padding_Vertical = 2131362403;
	public static final int UserProfile_InfoItem_Label_TextSize = 2131362404;
	public static final int UserProfile_InfoItem_Text_Padding = 2131362405;
	public static final int UserProfile_InfoItem_Value_TextSize = 2131362406;
	public static final int UserProfile_Info_CloseIcon_Padding = 2131362398;
	public static final int UserProfile_PhotoList_Divider_Height = 2131362407;
	public static final int UserProfile_PhotoList_Height = 2131362408;
	public static final int UserProfile_PhotoList_Progress_Size = 2131362409;
	public static final int UserProfile_Photo_Height = 2131361913;
	public static final int UserProfile_Photo_Small_Height = 2131361914;
	public static final int UserProfile_Photo_Small_Width = 2131361915;
	public static final int UserProfile_RoundPhotoBorderWidth = 2131362410;
	/**
	 * Blank final set to 2131362411 in the static block.
	 */
	public static final int ViewPager_Divider_Width;
	public static final int Widget_ActivityTab_Size = 2131362413;
	public static final int Widget_Activity_Divider_Size = 2131362412;
	public static final int Widget_Button_TextSize = 2131362414;
	public static final int Widget_CheckBox_Padding_Drawable = 2131362415;
	public static final int Widget_CheckBox_Padding_Drawable_Coreg = 2131362416;
	public static final int Widget_CheckBox_TextSize = 2131362417;
	public static final int Widget_CheckBox_TextSize_Coreg = 2131362418;
	public static final int Widget_EditText_Padding = 2131361844;
	public static final int Widget_GenderSelector_Margin = 2131362420;
	public static final int Widget_GenderSelector_TextSize = 2131361967;
	public static final int Widget_Height_ActivityTab = 2131362421;
	public static final int Widget_InfoBlock = 2131362422;
	public static final int Widget_Item_OnlineStatus_Padding = 2131362423;
	/**
	 * MaxWidth holds 2131362424 and the blank-final MinWidth below holds 2131362425, so
	 * numerically Min exceeds Max. These ints carry no size relation and must not be compared as
	 * limits.
	 */
	public static final int Widget_LoginSwitcher_MaxWidth = 2131362424;
	public static final int Widget_LoginSwitcher_MinWidth;
	public static final int Widget_Margin_Bottom = 2131361916;
	public static final int Widget_Margin_Left = 2131361917;
	public static final int Widget_Margin_Right = 2131361918;
	public static final int Widget_Progress_TextSize = 2131362427;
	public static final int Widget_Progress_Text_Margin = 2131362426;
	public static final int Widget_Spinner_Padding = 2131362428;
	public static final int Widget_TextView_H1 = 2131361919;
	public static final int Widget_TextView_H2 = 2131362429;
	public static final int Widget_TextView_H3 = 2131362430;
	public static final int Widget_TextView_H4 = 2131361920;
	public static final int Widget_TextView_H5 = 2131362431;
	public static final int Widget_Text_Size_Default = 2131361845;
	public static final int Widget_Text_Size_Small = 2131361846;
	/**
	 * Lowercase names start here and follow every capitalized one, because capital letters (65 to
	 * 90) and the underscore (95) sort before lowercase letters (97 and up). The abc_ values mix
	 * two ranges, for example 2131361932 here and 2131362432 for
	 * abc_action_bar_elevation_material.
	 */
	public static final int abc_action_bar_content_inset_material = 2131361932;
	public static final int abc_action_bar_content_inset_with_nav = 2131361933;
	public static final int abc_action_bar_default_height_material = 2131361857;
	public static final int abc_action_bar_default_padding_end_material = 2131361934;
	public static final int abc_action_bar_default_padding_start_material = 2131361935;
	public static final int abc_action_bar_elevation_material = 2131362432;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131362433;
	public static final int abc_action_bar_overflow_padding_end_material = 2131362434;
	public static final int abc_action_bar_overflow_padding_start_material = 2131362435;
	public static final int abc_action_bar_progress_bar_size = 2131361858;
	public static final int abc_action_bar_stacked_max_height = 2131362436;
	public static final int abc_action_bar_stacked_tab_max_width = 2131362437;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131362438;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131362439;
	public static final int abc_action_button_min_height_material = 2131362440;
	public static final int abc_action_button_min_width_material = 2131362441;
	public static final int abc_action_button_min_width_overflow_material = 2131362442;
	public static final int abc_alert_dialog_button_bar_height = 2131361807;
	public static final int abc_button_inset_horizontal_material = 2131362443;
	public static final int abc_button_inset_vertical_material = 2131362444;
	public static final int abc_button_padding_horizontal_material = 2131362445;
	public static final int abc_button_padding_vertical_material = 2131362446;
	public static final int abc_cascading_menus_min_smallest_width = 2131362447;
	/**
	 * The abc_dialog_fixed_ and abc_dialog_min_width_ fields hold 2131361922 to 2131361927,
	 * interleaved in source with abc_dialog_ fields in the 2131362451 to 2131362453 range.
	 */
	public static final int abc_config_prefDialogWidth = 2131361921;
	public static final int abc_control_corner_material = 2131362448;
	public static final int abc_control_inset_material = 2131362449;
	public static final int abc_control_padding_material = 2131362450;
	public static final int abc_dialog_fixed_height_major = 2131361922;
	public static final int abc_dialog_fixed_height_minor = 2131361923;
	public static final int abc_dialog_fixed_width_major = 2131361924;
	public static final int abc_dialog_fixed_width_minor = 2131361925;
	public static final int abc_dialog_list_padding_vertical_material = 2131362451;
	public static final int abc_dialog_min_width_major = 2131361926;
	public static final int abc_dialog_min_width_minor = 2131361927;
	public static final int abc_dialog_padding_material = 2131362452;
	public static final int abc_dialog_padding_top_material = 2131362453;
	/**
	 * Named as alphas, but each field is an int such as 2131362454 and cannot hold a fractional
	 * alpha. The same applies to the disabled_, highlight_ and hint_ alpha fields below.
	 */
	public static final int abc_disabled_alpha_material_dark = 2131362454;
	public static final int abc_disabled_alpha_material_light = 2131362455;
	public static final int abc_dropdownitem_icon_width = 2131362456;
	public static final int abc_dropdownitem_text_padding_left = 2131362457;
	public static final int abc_dropdownitem_text_padding_right = 2131362458;
	public static final int abc_edit_text_inset_bottom_material = 2131362459;
	public static final int abc_edit_text_inset_horizontal_material = 2131362460;
	public static final int abc_edit_text_inset_top_material = 2131362461;
	public static final int abc_floating_window_z = 2131362462;
	public static final int abc_list_item_padding_horizontal_material = 2131362463;
	public static final int abc_panel_menu_list_width = 2131362464;
	public static final int abc_progress_bar_height_material = 2131362465;
	public static final int abc_search_view_preferred_height = 2131362466;
	public static final int abc_search_view_preferred_width = 2131362467;
	public static final int abc_seekbar_track_background_height_material = 2131362468;
	public static final int abc_seekbar_track_progress_height_material = 2131362469;
	public static final int abc_select_dialog_padding_start_material = 2131362470;
	public static final int abc_switch_padding = 2131361945;
	public static final int abc_text_size_body_1_material = 2131362471;
	public static final int abc_text_size_body_2_material = 2131362472;
	public static final int abc_text_size_button_material = 2131362473;
	public static final int abc_text_size_caption_material = 2131362474;
	public static final int abc_text_size_display_1_material = 2131362475;
	public static final int abc_text_size_display_2_material = 2131362476;
	public static final int abc_text_size_display_3_material = 2131362477;
	public static final int abc_text_size_display_4_material = 2131362478;
	public static final int abc_text_size_headline_material = 2131362479;
	public static final int abc_text_size_large_material = 2131362480;
	public static final int abc_text_size_medium_material = 2131362481;
	public static final int abc_text_size_menu_header_material = 2131362482;
	public static final int abc_text_size_menu_material = 2131362483;
	public static final int abc_text_size_small_material = 2131362484;
	public static final int abc_text_size_subhead_material = 2131362485;
	public static final int abc_text_size_subtitle_material_toolbar = 2131361859;
	public static final int abc_text_size_title_material = 2131362486;
	public static final int abc_text_size_title_material_toolbar = 2131361860;
	/**
	 * The last blank final, set to 2131362487 in the static block. action_bar_size just below is
	 * initialized in place to 2131361961 and is therefore inlined into callers.
	 */
	public static final int action_bar_height;
	public static final int action_bar_size = 2131361961;
	public static final int activities_tablet_overlaptop = 2131361928;
	public static final int activities_tablet_underlayer = 2131361929;
	public static final int cardview_compat_inset_shadow = 2131362490;
	public static final int cardview_default_elevation = 2131362491;
	public static final int cardview_default_radius = 2131362492;
	/**
	 * These twenty-three fields, which share one prefix, hold the unbroken run 2131362493 to
	 * 2131362515, one value per line in declaration order. Each value is written out explicitly,
	 * so inserting a field in the middle would not shift them.
	 */
	public static final int com_facebook_auth_dialog_corner_radius = 2131362493;
	public static final int com_facebook_auth_dialog_corner_radius_oversized = 2131362494;
	public static final int com_facebook_button_corner_radius = 2131362495;
	public static final int com_facebook_button_login_corner_radius = 2131362496;
	public static final int com_facebook_likeboxcountview_border_radius = 2131362497;
	public static final int com_facebook_likeboxcountview_border_width = 2131362498;
	public static final int com_facebook_likeboxcountview_caret_height = 2131362499;
	public static final int com_facebook_likeboxcountview_caret_width = 2131362500;
	public static final int com_facebook_likeboxcountview_text_padding = 2131362501;
	public static final int com_facebook_likeboxcountview_text_size = 2131362502;
	public static final int com_facebook_likeview_edge_padding = 2131362503;
	public static final int com_facebook_likeview_internal_padding = 2131362504;
	public static final int com_facebook_likeview_text_size = 2131362505;
	public static final int com_facebook_profilepictureview_preset_size_large = 2131362506;
	public static final int com_facebook_profilepictureview_preset_size_normal = 2131362507;
	public static final int com_facebook_profilepictureview_preset_size_small = 2131362508;
	public static final int com_facebook_share_button_compound_drawable_padding = 2131362509;
	public static final int com_facebook_share_button_padding_bottom = 2131362510;
	public static final int com_facebook_share_button_padding_left = 2131362511;
	public static final int com_facebook_share_button_padding_right = 2131362512;
	public static final int com_facebook_share_button_padding_top = 2131362513;
	public static final int com_facebook_share_button_text_size = 2131362514;
	public static final int com_facebook_tooltip_horizontal_padding = 2131362515;
	public static final int custom_action_bar_buttons_margin = 2131362516;
	/**
	 * The design_ fields mostly hold values from 2131362517 to 2131362546. Several come from the
	 * lower range instead, such as design_navigation_max_width at 2131361936 and
	 * design_snackbar_max_width at 2131361940.
	 */
	public static final int design_appbar_elevation = 2131362517;
	public static final int design_bottom_navigation_active_item_max_width = 2131362518;
	public static final int design_bottom_navigation_active_text_size = 2131362519;
	public static final int design_bottom_navigation_elevation = 2131362520;
	public static final int design_bottom_navigation_height = 2131362521;
	public static final int design_bottom_navigation_item_max_width = 2131362522;
	public static final int design_bottom_navigation_item_min_width = 2131362523;
	public static final int design_bottom_navigation_margin = 2131362524;
	public static final int design_bottom_navigation_shadow_height = 2131362525;
	public static final int design_bottom_navigation_text_size = 2131362526;
	public static final int design_bottom_sheet_modal_elevation = 2131362527;
	public static final int design_bottom_sheet_peek_height_min = 2131362528;
	public static final int design_fab_border_width = 2131362529;
	public static final int design_fab_elevation = 2131362530;
	public static final int design_fab_image_size = 2131362531;
	public static final int design_fab_size_mini = 2131362532;
	public static final int design_fab_size_normal = 2131362533;
	public static final int design_fab_translation_z_pressed = 2131362534;
	public static final int design_navigation_elevation = 2131362535;
	public static final int design_navigation_icon_padding = 2131362536;
	public static final int design_navigation_icon_size = 2131362537;
	public static final int design_navigation_max_width = 2131361936;
	public static final int design_navigation_padding_bottom = 2131362538;
	public static final int design_navigation_separator_vertical_padding = 2131362539;
	public static final int design_snackbar_action_inline_max_width = 2131361937;
	public static final int design_snackbar_background_corner_radius = 2131361938;
	public static final int design_snackbar_elevation = 2131362540;
	public static final int design_snackbar_extra_spacing_horizontal = 2131361939;
	public static final int design_snackbar_max_width = 2131361940;
	public static final int design_snackbar_min_width = 2131361941;
	public static final int design_snackbar_padding_horizontal = 2131362541;
	public static final int design_snackbar_padding_vertical = 2131362542;
	public static final int design_snackbar_padding_vertical_2lines = 2131361942;
	public static final int design_snackbar_text_size = 2131362543;
	public static final int design_tab_max_width = 2131362544;
	public static final int design_tab_scrollable_min_width = 2131361943;
	public static final int design_tab_text_size = 2131362545;
	public static final int design_tab_text_size_2line = 2131362546;
	public static final int disabled_alpha_material_dark = 2131362547;
	public static final int disabled_alpha_material_light = 2131362548;
	public static final int fab_actions_spacing = 2131362549;
	public static final int fab_icon_size = 2131362550;
	public static final int fab_labels_margin = 2131362551;
	public static final int fab_size_mini = 2131362552;
	public static final int highlight_alpha_material_colored = 2131362553;
	public static final int highlight_alpha_material_dark = 2131362554;
	public static final int highlight_alpha_material_light = 2131362555;
	public static final int hint_alpha_material_dark = 2131362556;
	public static final int hint_alpha_material_light = 2131362557;
	public static final int hint_pressed_alpha_material_dark = 2131362558;
	public static final int hint_pressed_alpha_material_light = 2131362559;
	/**
	 * Despite the velocity and per-frame names, these three are ints from 2131362598 to
	 * 2131362600, with no unit attached in this class.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131362598;
	public static final int item_touch_helper_swipe_escape_max_velocity = 2131362599;
	public static final int item_touch_helper_swipe_escape_velocity = 2131362600;
	public static final int left_menu_header_top_margin = 2131362601;
	public static final int map_buttons_paddings = 2131362602;
	public static final int notification_action_icon_size = 2131362625;
	public static final int notification_action_text_size = 2131362626;
	public static final int notification_big_circle_margin = 2131362627;
	/**
	 * The notification_ values also jump: three fields hold 2131361950 to 2131361952 and
	 * notification_right_side_padding_top holds 2131361944, while the rest start at 2131362625.
	 */
	public static final int notification_content_margin_start = 2131361950;
	public static final int notification_large_icon_height = 2131362628;
	public static final int notification_large_icon_width = 2131362629;
	public static final int notification_main_column_padding_top = 2131361951;
	public static final int notification_media_narrow_margin = 2131361952;
	public static final int notification_right_icon_size = 2131362630;
	public static final int notification_right_side_padding_top = 2131361944;
	public static final int notification_small_icon_background_padding = 2131362631;
	public static final int notification_small_icon_size_as_large = 2131362632;
	public static final int notification_subtext_size = 2131362633;
	public static final int notification_top_pad = 2131362634;
	public static final int notification_top_pad_large_text = 2131362635;
	public static final int search_user_action_left_margin = 2131361849;
	public static final int search_user_action_max_width = 2131362637;
	public static final int search_user_action_right_margin = 2131361850;
	public static final int settings_landscape_left_container_width = 2131362638;
	public static final int status_bar_height = 2131361953;
	public static final int user_action_search_list_drawable_paddings = 2131362639;
	public static final int user_photo_gallery_pager_corner_radius = 2131362640;
	public static final int user_photo_gallery_pager_margin = 2131362641;
	public static final int user_photo_gallery_pager_padding_side = 2131362642;
	public static final int user_photo_gallery_pager_padding_vertical = 2131362643;
	public static final int wheel_text_padding = 2131362644;
	/**
	 * Holds 2131361931, while its neighbours hold 2131362644 and 2131362645, the highest value in
	 * the class.
	 */
	public static final int wheel_text_size = 2131361931;
	public static final int wheel_text_width = 2131362645;

	static {
		// Runs once, during class initialization, and assigns the twenty blank finals in the order
		// they were declared. Callers are unaffected by this order because initialization finishes
		// before any outside read returns. Code in this class that read one of these fields
		// through the class name before its assignment line would see the default 0, and a read by
		// simple name there would not compile. A new field without an initializer needs a line
		// here, and removing one of these lines or assigning a field twice is a compile error.
		AgeSeekBar_Degree_Line_Height = 2131361954;
		AgeSeekBar_Degree_Line_Height_Text = 2131361955;
		AgeSeekBar_Degree_Line_Top_Offset = 2131361956;
		AgeSeekBar_Degree_Line_Width = 2131361957;
		AgeSeekBar_Degree_Line_Width_Text = 2131361958;
		// Gets 2131361808, far below the 2131361954 to 2131361959 given to the other six
		// AgeSeekBar_Degree_ fields around it.
		AgeSeekBar_Degree_Text_Size = 2131361808;
		AgeSeekBar_Degree_Text_Top_Offset = 2131361959;
		AgeSeekBar_Line_Height = 2131361810;
		// Values in this block are not ascending. This line assigns 2131362085, the next
		// 2131362123 and the one after 2131362162, but Login_Edittext_Drawable_TapArea then gets
		// the smaller 2131362155, because the lines follow field names.
		Communications_UserPhoto_ChatList_Size = 2131362085;
		Grid_PhotoSection_Padding = 2131362123;
		LoginInputSwitcher_Animation_Move_Offset = 2131362162;
		Login_Edittext_Drawable_TapArea = 2131362155;
		SendPhoto_MessageRoot_Padding_Side = 2131362330;
		ShadowButton_Corner_Radius = 2131362338;
		ShadowButton_ShadowSize_X = 2131362339;
		ShadowButton_ShadowSize_Y = 2131362340;
		Stickers_Grid_Item_Gap = 2131362376;
		ViewPager_Divider_Width = 2131362411;
		Widget_LoginSwitcher_MinWidth = 2131362425;
		// Final assignment. Once it completes, all twenty blank finals hold their values and class
		// initialization is done, so the field read that triggered it can return.
		action_bar_height = 2131362487;
	}
}
