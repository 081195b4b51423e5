/*
 * Maps 997 public names to fixed int values and holds nothing else: there are no methods, no
 * instance state, and every field is a static final int set from a literal. Because each
 * initializer is a constant expression, these are constant variables in the Java sense, so other
 * code that reads them gets the number fixed when that code is compiled, not through a lookup at
 * run time. The 997 values are all distinct and lie between 2131427328 and 2131428334, a span of
 * 1007 integers of which exactly 10 are held by no field. Fields are grouped by name, and their
 * values often do not follow that order.
 */
package com.galbeto.multisite;

/**
 * All members are static constants, so callers read them as StyleIds.Name without an instance.
 * Each one is a compile-time constant, so it can serve as a switch case label or an annotation
 * element value. A changed number reaches another class only once that class is recompiled. Two
 * fields given the same number would also clash as case labels in one switch.
 */
public final class StyleIds {
  /**
   * From here the values climb by exactly one through the field holding 2131427503, thirteen in a
   * row where name order and number order agree. Runs like this are local and break often below,
   * so in general a field's value cannot be derived from its neighbour's by adding one.
   */
  public static final int ActionBarProgress = 2131427491;
  public static final int ActionBarProgressStyle = 2131427492;
  public static final int ActionsContainer = 2131427493;
  public static final int ActionsContainer_Wink = 2131427494;
  public static final int Activity = 2131427495;
  public static final int Activity_Icon = 2131427496;
  public static final int Activity_Icon_Base = 2131427497;
  public static final int Activity_UserRoundedPhoto = 2131427498;
  public static final int AlertDialog_AppCompat = 2131427499;
  public static final int AlertDialog_AppCompat_Light = 2131427500;
  public static final int Animation_AppCompat_Dialog = 2131427501;
  public static final int Animation_AppCompat_DropDownUp = 2131427502;
  public static final int Animation_Design_BottomSheetDialog = 2131427503;
  /**
   * The numbering jumps here. The field above holds 2131427503 and this one 2131427508, while
   * 2131427504 to 2131427507 go to the four Auth_ fields further down. Those sit after every
   * AuthBN and AuthBn name, which in turn run to 2131427514.
   */
  public static final int AuthBN_Button_Alternative = 2131427508;
  public static final int AuthBN_Button_Facebook = 2131427509;
  public static final int AuthBN_Button_GPlus = 2131427510;
  /**
   * These two AuthBN fields sit among values near 2131427510 but hold 2131427334 and 2131427335,
   * close to the bottom of the whole table's range. Names that share a prefix therefore do not
   * share a numeric block, and the prefix says nothing about where a value lies.
   */
  public static final int AuthBN_Card = 2131427334;
  public static final int AuthBN_ContentContainer = 2131427335;
  /**
   * The AuthBN and AuthBn fields from here take 2131427511 to 2131427514, picking up one above the
   * 2131427510 of AuthBN_Button_GPlus. The two AuthBN fields just above, at 2131427334 and
   * 2131427335, are the only breaks in this stretch.
   */
  public static final int AuthBN_Section_Title = 2131427511;
  public static final int AuthBn_Button = 2131427512;
  public static final int AuthBn_Button_Join = 2131427513;
  public static final int AuthBn_Button_Login = 2131427514;
  /**
   * These four take 2131427504 through 2131427507, lower than the 2131427508 to 2131427514 of the
   * seven AuthBN and AuthBn fields listed above them. Reordering this table by value would move
   * all four ahead of those seven.
   */
  public static final int Auth_Button = 2131427504;
  public static final int Auth_Button_Base = 2131427505;
  public static final int Auth_Button_Ripple = 2131427506;
  public static final int Auth_GenderSelector = 2131427507;
  /**
   * From here the values rise by one without a break to 2131427523 at Base_CardView, nine fields
   * straddling two name prefixes.
   */
  public static final int BannerLookingFor_Button = 2131427515;
  public static final int BannerLookingFor_Button_Base = 2131427516;
  public static final int BannerLookingFor_Text = 2131427517;
  public static final int BannerLookingFor_Text_Base = 2131427518;
  public static final int Base_AlertDialog_AppCompat = 2131427519;
  public static final int Base_AlertDialog_AppCompat_Light = 2131427520;
  public static final int Base_Animation_AppCompat_Dialog = 2131427521;
  public static final int Base_Animation_AppCompat_DropDownUp = 2131427522;
  public static final int Base_CardView = 2131427523;
  /**
   * This pair is declared in the reverse of its numeric order. DialogWindowTitleBackground holds
   * 2131427525 and appears before DialogWindowTitle at 2131427524, so even adjacent fields need
   * not ascend.
   */
  public static final int Base_DialogWindowTitleBackground_AppCompat = 2131427525;
  public static final int Base_DialogWindowTitle_AppCompat = 2131427524;
  /**
   * The Base_TextAppearance_AppCompat fields interleave three numeric blocks. Most climb one by
   * one from 2131427393. The Inverse fields take 2131427346 to 2131427351, and a few, such as
   * SearchResult at 2131427526, come from a higher block. For example, Large holds 2131427402
   * while Large_Inverse, declared right after it, holds 2131427347.
   */
  public static final int Base_TextAppearance_AppCompat = 2131427393;
  public static final int Base_TextAppearance_AppCompat_Body1 = 2131427394;
  public static final int Base_TextAppearance_AppCompat_Body2 = 2131427395;
  /**
   * Button breaks the run around it with 2131427369: Body2 above holds 2131427395 and Caption
   * below resumes at 2131427396. The main sequence simply skips over this field rather than
   * leaving a gap.
   */
  public static final int Base_TextAppearance_AppCompat_Button = 2131427369;
  public static final int Base_TextAppearance_AppCompat_Caption = 2131427396;
  public static final int Base_TextAppearance_AppCompat_Display1 = 2131427397;
  public static final int Base_TextAppearance_AppCompat_Display2 = 2131427398;
  public static final int Base_TextAppearance_AppCompat_Display3 = 2131427399;
  public static final int Base_TextAppearance_AppCompat_Display4 = 2131427400;
  public static final int Base_TextAppearance_AppCompat_Headline = 2131427401;
  /**
   * First of the Inverse fields in this group. Inverse is 2131427346, Large_Inverse 2131427347,
   * Medium_Inverse 2131427348, Small_Inverse 2131427349, Subhead_Inverse 2131427350 and
   * Title_Inverse 2131427351. Together they form a consecutive block of their own, spread among
   * the main sequence.
   */
  public static final int Base_TextAppearance_AppCompat_Inverse = 2131427346;
  public static final int Base_TextAppearance_AppCompat_Large = 2131427402;
  public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131427347;
  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427403;
  public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427404;
  public static final int Base_TextAppearance_AppCompat_Medium = 2131427405;
  public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131427348;
  public static final int Base_TextAppearance_AppCompat_Menu = 2131427406;
  /**
   * SearchResult holds 2131427526, far above its neighbours Menu at 2131427406 and
   * SearchResult_Subtitle at 2131427407. The field named after the prefix of the two below it does
   * not sit next to them numerically.
   */
  public static final int Base_TextAppearance_AppCompat_SearchResult = 2131427526;
  public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131427407;
  public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131427408;
  public static final int Base_TextAppearance_AppCompat_Small = 2131427409;
  public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131427349;
  public static final int Base_TextAppearance_AppCompat_Subhead = 2131427410;
  public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131427350;
  public static final int Base_TextAppearance_AppCompat_Title = 2131427411;
  public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131427351;
  /**
   * ActionBar_Menu holds 2131427481, while its neighbours hold 2131427411 and 2131427412. The same
   * pattern repeats below for Widget_Button_Inverse at 2131427482, DropDownItem at 2131427527 and
   * ExpandedMenu_Item at 2131427528.
   */
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427481;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427412;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427413;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427414;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427415;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427416;
  public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427417;
  public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131427418;
  public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131427482;
  public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131427527;
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131427419;
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427420;
  public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427421;
  public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131427422;
  public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427423;
  public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427528;
  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427424;
  public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427425;
  /**
   * The ThemeOverlay fields here run 2131427537 to 2131427540 and continue at 2131427541 and
   * 2131427542. Dialog, declared between them, holds 2131427354 from the low block instead.
   */
  public static final int Base_ThemeOverlay_AppCompat = 2131427537;
  public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131427538;
  public static final int Base_ThemeOverlay_AppCompat_Dark = 2131427539;
  public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131427540;
  public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131427354;
  public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131427541;
  public static final int Base_ThemeOverlay_AppCompat_Light = 2131427542;
  /**
   * The Base_Theme_AppCompat fields draw from three blocks in declaration order: 2131427426,
   * 2131427529, 2131427352, 2131427336, 2131427530 to 2131427532, 2131427427, 2131427533,
   * 2131427353, 2131427337 and 2131427534 to 2131427536. Each name's value has to be read
   * individually.
   */
  public static final int Base_Theme_AppCompat = 2131427426;
  public static final int Base_Theme_AppCompat_CompactMenu = 2131427529;
  public static final int Base_Theme_AppCompat_Dialog = 2131427352;
  public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131427336;
  public static final int Base_Theme_AppCompat_Dialog_Alert = 2131427530;
  public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131427531;
  public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131427532;
  public static final int Base_Theme_AppCompat_Light = 2131427427;
  public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131427533;
  public static final int Base_Theme_AppCompat_Light_Dialog = 2131427353;
  public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131427337;
  public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131427534;
  public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131427535;
  public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131427536;
  /**
   * The three V11 fields are declared in the order 2131427357, 2131427355, 2131427356. The
   * ThemeOverlay name comes first alphabetically but holds the largest of the three values.
   */
  public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131427357;
  public static final int Base_V11_Theme_AppCompat_Dialog = 2131427355;
  public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131427356;
  /**
   * These two hold 2131427365 and 2131427366. Their V7 counterparts further down hold 2131427548
   * and 2131427549, so fields differing only in that name segment are not numerically related.
   */
  public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131427365;
  public static final int Base_V12_Widget_AppCompat_EditText = 2131427366;
  /**
   * The V21 ThemeOverlay field holds 2131427432, one past the four V21 Theme fields below it at
   * 2131427428 to 2131427431. The same layout recurs for V7, where ThemeOverlay holds 2131427547
   * and the Theme fields 2131427543 to 2131427546.
   */
  public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131427432;
  public static final int Base_V21_Theme_AppCompat = 2131427428;
  public static final int Base_V21_Theme_AppCompat_Dialog = 2131427429;
  public static final int Base_V21_Theme_AppCompat_Light = 2131427430;
  public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131427431;
  /**
   * V22 takes 2131427479 and 2131427480, and V23 below takes 2131427483 and 2131427484. The value
   * 2131427481 between them belongs to a TextAppearance field declared far above.
   */
  public static final int Base_V22_Theme_AppCompat = 2131427479;
  public static final int Base_V22_Theme_AppCompat_Light = 2131427480;
  public static final int Base_V23_Theme_AppCompat = 2131427483;
  public static final int Base_V23_Theme_AppCompat_Light = 2131427484;
  public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131427547;
  public static final int Base_V7_Theme_AppCompat = 2131427543;
  public static final int Base_V7_Theme_AppCompat_Dialog = 2131427544;
  public static final int Base_V7_Theme_AppCompat_Light = 2131427545;
  public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131427546;
  public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131427548;
  public static final int Base_V7_Widget_AppCompat_EditText = 2131427549;
  /**
   * The Base_Widget_AppCompat fields mix two main blocks, one from 2131427433 to 2131427462 and
   * one from 2131427550 to 2131427569. A handful come from lower still, such as DrawerArrowToggle
   * at 2131427329 and Spinner_Underlined at 2131427338.
   */
  public static final int Base_Widget_AppCompat_ActionBar = 2131427550;
  public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131427551;
  public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131427552;
  public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131427433;
  public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131427434;
  public static final int Base_Widget_AppCompat_ActionButton = 2131427435;
  public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131427436;
  public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131427437;
  public static final int Base_Widget_AppCompat_ActionMode = 2131427553;
  public static final int Base_Widget_AppCompat_ActivityChooserView = 2131427554;
  public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131427367;
  public static final int Base_Widget_AppCompat_Button = 2131427438;
  /**
   * ButtonBar, at 2131427442, is declared between Button at 2131427438 and Button_Borderless at
   * 2131427439. Within this name order, a name continuing with a letter is placed before one
   * continuing with an underscore, while the numbers follow a different arrangement.
   */
  public static final int Base_Widget_AppCompat_ButtonBar = 2131427442;
  public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131427556;
  public static final int Base_Widget_AppCompat_Button_Borderless = 2131427439;
  public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131427440;
  public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131427555;
  public static final int Base_Widget_AppCompat_Button_Colored = 2131427485;
  public static final int Base_Widget_AppCompat_Button_Small = 2131427441;
  public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131427443;
  public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131427444;
  public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131427557;
  /**
   * DrawerArrowToggle holds 2131427329, the second-smallest value in the table. Its _Common
   * variant, declared next, holds 2131427558, so a base name and its suffixed form can be more
   * than two hundred apart.
   */
  public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131427329;
  public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131427558;
  public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131427445;
  public static final int Base_Widget_AppCompat_EditText = 2131427368;
  public static final int Base_Widget_AppCompat_ImageButton = 2131427446;
  public static final int Base_Widget_AppCompat_Light_ActionBar = 2131427559;
  public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131427560;
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131427561;
  /**
   * From TabText at 2131427447 the values climb through the Light fields and on to
   * PopupMenu_Overflow at 2131427457. ListMenuView alone breaks in with 2131427562, and the run
   * resumes at 2131427452 right after it without losing a number.
   */
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131427447;
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131427448;
  public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131427449;
  public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131427450;
  public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131427451;
  public static final int Base_Widget_AppCompat_ListMenuView = 2131427562;
  public static final int Base_Widget_AppCompat_ListPopupWindow = 2131427452;
  public static final int Base_Widget_AppCompat_ListView = 2131427453;
  public static final int Base_Widget_AppCompat_ListView_DropDown = 2131427454;
  public static final int Base_Widget_AppCompat_ListView_Menu = 2131427455;
  public static final int Base_Widget_AppCompat_PopupMenu = 2131427456;
  public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131427457;
  public static final int Base_Widget_AppCompat_PopupWindow = 2131427563;
  /**
   * The two ProgressBar fields hold 2131427358 and 2131427359, and RatingBar below returns to the
   * mid block at 2131427458. Its Indicator and Small variants then jump to 2131427486 and
   * 2131427487.
   */
  public static final int Base_Widget_AppCompat_ProgressBar = 2131427358;
  public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131427359;
  public static final int Base_Widget_AppCompat_RatingBar = 2131427458;
  public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131427486;
  public static final int Base_Widget_AppCompat_RatingBar_Small = 2131427487;
  public static final int Base_Widget_AppCompat_SearchView = 2131427564;
  public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131427565;
  public static final int Base_Widget_AppCompat_SeekBar = 2131427459;
  public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131427566;
  public static final int Base_Widget_AppCompat_Spinner = 2131427460;
  public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131427338;
  public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131427461;
  public static final int Base_Widget_AppCompat_Toolbar = 2131427567;
  public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131427462;
  public static final int Base_Widget_Design_AppBarLayout = 2131427568;
  public static final int Base_Widget_Design_TabLayout = 2131427569;
  /**
   * From BlackList_EmptyView through Button_RemovePrivateChat the values rise by one from
   * 2131427570 to 2131427575, six fields across four name prefixes.
   */
  public static final int BlackList_EmptyView = 2131427570;
  public static final int BlackList_EmptyView_Base = 2131427571;
  public static final int BnProfile_UploadPhotoButton = 2131427572;
  public static final int BnProfile_UploadPhotoButton_Fb = 2131427573;
  public static final int BnProfile_UploadPhotoButton_Insta = 2131427574;
  public static final int Button_RemovePrivateChat = 2131427575;
  /**
   * CardView holds 2131427488, from the lower block, while CardView_Dark and CardView_Light below
   * take 2131427576 and 2131427577. These continue directly from the 2131427575 just above.
   */
  public static final int CardView = 2131427488;
  public static final int CardView_Dark = 2131427576;
  public static final int CardView_Light = 2131427577;
  /**
   * ChatList and ChatRoom fields hold 2131427581 to 2131427587, yet the three Chat_ fields
   * declared after them hold the smaller 2131427578 to 2131427580. Going by value, the Chat_
   * fields come first.
   */
  public static final int ChatList_Location = 2131427581;
  public static final int ChatList_Location_Base = 2131427582;
  public static final int ChatList_Title = 2131427583;
  public static final int ChatList_UserPhoto = 2131427584;
  public static final int ChatList_UserPhoto_Counter = 2131427585;
  public static final int ChatRoom_UserList = 2131427586;
  public static final int ChatRoom_UserList_Base = 2131427587;
  public static final int Chat_Message = 2131427578;
  public static final int Chat_Message_BG = 2131427579;
  public static final int Chat_Message_BG_Base = 2131427580;
  /**
   * Communications fields run from 2131427588 to 2131427598. The three MessageRoot fields next
   * take 2131427608 to 2131427610, and the Message_ fields after them fill 2131427599 to
   * 2131427607. Only then does NewMessagesLayout continue at 2131427611.
   */
  public static final int Communications = 2131427588;
  public static final int Communications_ActiveChat = 2131427589;
  public static final int Communications_Button = 2131427590;
  public static final int Communications_Button_Send = 2131427591;
  public static final int Communications_Button_Send_Base = 2131427592;
  public static final int Communications_LeftMenu_Shadow = 2131427593;
  public static final int Communications_List = 2131427594;
  public static final int Communications_List_Base = 2131427595;
  public static final int Communications_List_ChatRoomName = 2131427596;
  public static final int Communications_List_ChatRoomName_Base = 2131427597;
  public static final int Communications_Message = 2131427598;
  public static final int Communications_MessageRoot = 2131427608;
  public static final int Communications_MessageRoot_Base = 2131427609;
  public static final int Communications_MessageRoot_Self = 2131427610;
  public static final int Communications_Message_Author = 2131427599;
  public static final int Communications_Message_Author_Base = 2131427600;
  public static final int Communications_Message_Author_Self = 2131427601;
  public static final int Communications_Message_Author_Self_Base = 2131427602;
  public static final int Communications_Message_Marker = 2131427603;
  public static final int Communications_Message_Time = 2131427604;
  public static final int Communications_Message_Time_Base = 2131427605;
  public static final int Communications_Message_Time_Self = 2131427606;
  public static final int Communications_Message_Time_Self_Base = 2131427607;
  public static final int Communications_NewMessagesLayout = 2131427611;
  public static final int Communications_NewMessagesLayout_Base = 2131427612;
  /**
   * From Communications_UserList the values climb by one to 2131427624 at
   * Dating_TabLayout_Item_Base. The next field, Dating_TabLayout_Profile, holds 2131427626, and no
   * field in the table holds 2131427625.
   */
  public static final int Communications_UserList = 2131427613;
  public static final int Dating_CounterTabLayout_Counter = 2131427614;
  public static final int Dating_CounterTabLayout_Counter_Base = 2131427615;
  public static final int Dating_TabLayout = 2131427616;
  public static final int Dating_TabLayout_Base = 2131427617;
  public static final int Dating_TabLayout_Chats = 2131427618;
  public static final int Dating_TabLayout_Chats_Base = 2131427619;
  public static final int Dating_TabLayout_Chats_Title = 2131427620;
  public static final int Dating_TabLayout_Chats_Title_Base = 2131427621;
  public static final int Dating_TabLayout_Communication_UsersList = 2131427622;
  public static final int Dating_TabLayout_CommunicationsList = 2131427623;
  public static final int Dating_TabLayout_Item_Base = 2131427624;
  public static final int Dating_TabLayout_Profile = 2131427626;
  public static final int Dating_TabLayout_Profile_Base = 2131427627;
  public static final int Dating_TabLayout_Profile_Title = 2131427628;
  public static final int Dating_TabLayout_Profile_Title_Base = 2131427629;
  public static final int Dating_TabLayout_Search = 2131427630;
  public static final int Dating_TabLayout_Title = 2131427631;
  public static final int Dating_TabLayout_Title_Base = 2131427632;
  public static final int Dating_TabLayout_UsersList = 2131427633;
  public static final int Dating_TabLayout_UsersList_Base = 2131427634;
  public static final int Dating_TabLayout_UsersList_Title = 2131427635;
  public static final int Dating_TabLayout_UsersList_Title_Base = 2131427636;
  /**
   * Dialog holds 2131427637, and the four Dialog fields without underscore after it take
   * 2131427639 to 2131427643. Dialog_Progress holds 2131427463 from the low block.
   * Dialog_Progress_Base fills the remaining 2131427638, so the suffixed field, not the plain one,
   * sits next to Dialog numerically.
   */
  public static final int Dialog = 2131427637;
  public static final int DialogFullScreen = 2131427639;
  public static final int DialogFullScreenMaterial = 2131427640;
  public static final int DialogFullScreenTransparent = 2131427641;
  public static final int DialogNoAnimation = 2131427642;
  public static final int DialogNoTitle = 2131427643;
  public static final int Dialog_Progress = 2131427463;
  public static final int Dialog_Progress_Base = 2131427638;
  /**
   * From Divider to FragmentList_Favorites and GetFeaturesButton to HomepageBanner, the values
   * rise by one from 2131427644 to 2131427661 without a break.
   */
  public static final int Divider = 2131427644;
  public static final int EmptyViewRoot = 2131427645;
  public static final int EmptyViewRoot_Base = 2131427646;
  public static final int ExoMediaButton = 2131427647;
  public static final int ExoMediaButton_FastForward = 2131427648;
  public static final int ExoMediaButton_Next = 2131427649;
  public static final int ExoMediaButton_Previous = 2131427650;
  public static final int ExoMediaButton_Rewind = 2131427651;
  public static final int FabLabel = 2131427652;
  public static final int FabUploadPhotoMenu = 2131427653;
  public static final int FabUploadPhotoMenu_Base = 2131427654;
  public static final int FavoritesGrid = 2131427655;
  public static final int FeedbackRoot = 2131427656;
  public static final int FragmentList = 2131427657;
  public static final int FragmentList_Base = 2131427658;
  public static final int FragmentList_Favorites = 2131427659;
  public static final int GetFeaturesButton = 2131427660;
  public static final int HomepageBanner = 2131427661;
  /**
   * The two HomepageBannerSpace fields hold 2131427665 and 2131427666 but are declared before the
   * three HomepageBanner_Button fields. Those fill the lower values 2131427662 to 2131427664.
   */
  public static final int HomepageBannerSpace = 2131427665;
  public static final int HomepageBannerSpace_Base = 2131427666;
  public static final int HomepageBanner_Button = 2131427662;
  public static final int HomepageBanner_Button_Base = 2131427663;
  public static final int HomepageBanner_Button_Feature = 2131427664;
  /**
   * From ImageCrop through InApp_PaymentProcess the values rise by one from 2131427667 to
   * 2131427681, fifteen fields in name and value order together.
   */
  public static final int ImageCrop = 2131427667;
  public static final int ImageCrop_ActionButtonText = 2131427668;
  public static final int InApp = 2131427669;
  public static final int InApp_Bar = 2131427670;
  public static final int InApp_BarBack = 2131427671;
  public static final int InApp_BarTitle = 2131427672;
  public static final int InApp_Container = 2131427673;
  public static final int InApp_PaymentFail = 2131427674;
  public static final int InApp_PaymentFail_CallButton = 2131427675;
  public static final int InApp_PaymentFail_Disclaimer = 2131427676;
  public static final int InApp_PaymentFail_SupportText = 2131427677;
  public static final int InApp_PaymentFail_SupportTitle = 2131427678;
  public static final int InApp_PaymentFail_SupportUsername = 2131427679;
  public static final int InApp_PaymentFail_TryButton = 2131427680;
  public static final int InApp_PaymentProcess = 2131427681;
  /**
   * The PaymentProcessExclusive fields hold 2131427694 to 2131427697 and are declared before the
   * PaymentProcess_ fields. Those take the lower 2131427682 to 2131427693, so the two orders
   * differ for sixteen fields in a row.
   */
  public static final int InApp_PaymentProcessExclusive = 2131427694;
  public static final int InApp_PaymentProcessExclusive_Description = 2131427695;
  public static final int InApp_PaymentProcessExclusive_SubTitle = 2131427696;
  public static final int InApp_PaymentProcessExclusive_Title = 2131427697;
  public static final int InApp_PaymentProcess_BuyButton = 2131427682;
  public static final int InApp_PaymentProcess_BuyButton_Offer = 2131427683;
  public static final int InApp_PaymentProcess_Choose = 2131427684;
  public static final int InApp_PaymentProcess_Chooser = 2131427685;
  public static final int InApp_PaymentProcess_Container = 2131427686;
  public static final int InApp_PaymentProcess_Disclaimer = 2131427687;
  public static final int InApp_PaymentProcess_Disclaimer_Chooser = 2131427688;
  public static final int InApp_PaymentProcess_Disclaimer_Trial = 2131427689;
  public static final int InApp_PaymentProcess_FeatureContainer = 2131427690;
  public static final int InApp_PaymentProcess_MembershipContainer = 2131427691;
  public static final int InApp_PaymentProcess_Or = 2131427692;
  public static final int InApp_PaymentProcess_TrialDate = 2131427693;
  /**
   * PaymentSuccess fields resume at 2131427698 and the count continues to 2131427718 at
   * LookingFor_Remarketing_Banners_Container. Within that stretch, the two LikeOrNotPager fields
   * at 2131427716 and 2131427717 are declared before the three LikeOrNot_ fields at 2131427713 to
   * 2131427715.
   */
  public static final int InApp_PaymentSuccess = 2131427698;
  public static final int InApp_PaymentSuccess_CongratsSubtitle = 2131427699;
  public static final int InApp_PaymentSuccess_CongratsTitle = 2131427700;
  public static final int InApp_PaymentSuccess_FinishButton = 2131427701;
  public static final int InApp_PaymentSuccess_NoteText = 2131427702;
  public static final int InApp_PaymentSuccess_NoteTitle = 2131427703;
  public static final int InApp_PaymentSuccess_Thanks = 2131427704;
  public static final int InfoItem_ImageView = 2131427705;
  public static final int InfoItem_ImageView_Base = 2131427706;
  public static final int LeftMenu_Header_Name = 2131427707;
  public static final int LightCheckBoxDrawable = 2131427708;
  public static final int LightCircularProgressDrawable = 2131427709;
  public static final int LightCircularProgressView = 2131427710;
  public static final int LightEditText = 2131427711;
  public static final int LikeOrNot = 2131427712;
  public static final int LikeOrNotPager_PhotosCounter = 2131427716;
  public static final int LikeOrNotPager_PhotosCounter_Base = 2131427717;
  public static final int LikeOrNot_Banner_Button = 2131427713;
  public static final int LikeOrNot_Banner_Text = 2131427714;
  public static final int LikeOrNot_UserActions = 2131427715;
  public static final int LookingFor_Remarketing_Banners_Container = 2131427718;
  /**
   * MainContainerWithInsets holds 2131427729 but is declared before the Main_Button fields, which
   * hold 2131427719 to 2131427728. Among those, the value steps from 2131427722 at
   * Main_Button_EmptyView_Base to 2131427724 at Main_Button_Quiz, and 2131427723 is held by no
   * field.
   */
  public static final int MainContainerWithInsets = 2131427729;
  public static final int Main_Button = 2131427719;
  public static final int Main_Button_Ad = 2131427720;
  public static final int Main_Button_EmptyView = 2131427721;
  public static final int Main_Button_EmptyView_Base = 2131427722;
  public static final int Main_Button_Quiz = 2131427724;
  public static final int Main_Button_Quiz_Ripple = 2131427725;
  public static final int Main_Button_Ripple = 2131427726;
  public static final int Main_Button_Settings = 2131427727;
  public static final int Main_Button_WhoLikedMeBanner = 2131427728;
  /**
   * Matches holds 2131427730 and MatchesList 2131427733. The two Matches_UserPhoto fields declared
   * after MatchesList hold the values 2131427731 and 2131427732 between them.
   */
  public static final int Matches = 2131427730;
  public static final int MatchesList = 2131427733;
  public static final int Matches_UserPhoto = 2131427731;
  public static final int Matches_UserPhoto_Base = 2131427732;
  /**
   * Material holds 2131427734. The seven MaterialDialog fields below take 2131427766 to
   * 2131427772, above the thirty-one Material_ fields declared after them, which run from
   * 2131427735 to 2131427765.
   */
  public static final int Material = 2131427734;
  public static final int MaterialDialog_Button = 2131427766;
  public static final int MaterialDialog_Button_Dialog = 2131427767;
  public static final int MaterialDialog_Card = 2131427768;
  public static final int MaterialDialog_Container = 2131427769;
  public static final int MaterialDialog_List_ProfileProperties = 2131427770;
  public static final int MaterialDialog_Message = 2131427771;
  public static final int MaterialDialog_Title = 2131427772;
  public static final int Material_App = 2131427735;
  public static final int Material_Drawable = 2131427736;
  public static final int Material_Drawable_CheckBox = 2131427737;
  public static final int Material_Drawable_CircularProgress = 2131427738;
  public static final int Material_Drawable_CircularProgress_Determinate = 2131427739;
  public static final int Material_Drawable_LinearProgress = 2131427740;
  public static final int Material_Drawable_LinearProgress_Buffer = 2131427741;
  public static final int Material_Drawable_LinearProgress_Determinate = 2131427742;
  public static final int Material_Drawable_LinearProgress_Query = 2131427743;
  public static final int Material_Drawable_RadioButton = 2131427744;
  public static final int Material_Drawable_Ripple = 2131427745;
  public static final int Material_Drawable_Ripple_Touch = 2131427746;
  public static final int Material_Drawable_Ripple_Touch_Light = 2131427747;
  public static final int Material_Drawable_Ripple_Touch_MatchView = 2131427748;
  public static final int Material_Drawable_Ripple_Touch_MatchView_Light = 2131427749;
  public static final int Material_Drawable_Ripple_Wave = 2131427750;
  public static final int Material_Drawable_Ripple_Wave_Light = 2131427751;
  public static final int Material_TextAppearance = 2131427752;
  public static final int Material_Widget = 2131427753;
  public static final int Material_Widget_EditText = 2131427754;
  public static final int Material_Widget_EditText_Light = 2131427755;
  public static final int Material_Widget_ProgressView = 2131427756;
  public static final int Material_Widget_ProgressView_Circular = 2131427757;
  public static final int Material_Widget_ProgressView_Circular_Determinate = 2131427758;
  public static final int Material_Widget_ProgressView_Linear = 2131427759;
  public static final int Material_Widget_ProgressView_Linear_Buffer = 2131427760;
  public static final int Material_Widget_ProgressView_Linear_Determinate = 2131427761;
  public static final int Material_Widget_ProgressView_Linear_Query = 2131427762;
  public static final int Material_Widget_Spinner = 2131427763;
  public static final int Material_Widget_Spinner_Light = 2131427764;
  public static final int Material_Widget_Switch = 2131427765;
  /**
   * Membership holds 2131427773, then MembershipExclusive and the MembershipFunnelOffer fields
   * jump to 2131427795 to 2131427798. The Membership_ fields return to 2131427774 and climb with
   * two skipped values: 2131427782 between Membership_Count and Membership_Currency, and
   * 2131427793 between Membership_Period and Membership_Type.
   */
  public static final int Membership = 2131427773;
  public static final int MembershipExclusive = 2131427795;
  public static final int MembershipFunnelOffer = 2131427796;
  public static final int MembershipFunnelOffer_Items = 2131427797;
  public static final int MembershipFunnelOffer_Title = 2131427798;
  public static final int Membership_AmountCoins = 2131427774;
  public static final int Membership_AmountCoins_Feature = 2131427775;
  public static final int Membership_AmountMain = 2131427776;
  public static final int Membership_AmountMain_Feature = 2131427777;
  public static final int Membership_Checkmark = 2131427778;
  public static final int Membership_CheckmarkDivider = 2131427779;
  public static final int Membership_Container = 2131427780;
  public static final int Membership_Count = 2131427781;
  public static final int Membership_Currency = 2131427783;
  public static final int Membership_Currency_Feature = 2131427784;
  public static final int Membership_Exclusive_AmountCoins = 2131427785;
  public static final int Membership_Exclusive_AmountMain = 2131427786;
  public static final int Membership_Exclusive_Currency = 2131427787;
  public static final int Membership_Exclusive_Per = 2131427788;
  public static final int Membership_Label = 2131427789;
  public static final int Membership_Per = 2131427790;
  public static final int Membership_Per_Feature = 2131427791;
  public static final int Membership_Period = 2131427792;
  public static final int Membership_Type = 2131427794;
  /**
   * MessengerButton holds 2131427799. The seven MessengerButtonText fields take 2131427806 to
   * 2131427812, ahead of the six MessengerButton_ fields declared after them at 2131427800 to
   * 2131427805.
   */
  public static final int MessengerButton = 2131427799;
  public static final int MessengerButtonText = 2131427806;
  public static final int MessengerButtonText_Blue = 2131427807;
  public static final int MessengerButtonText_Blue_Large = 2131427808;
  public static final int MessengerButtonText_Blue_Small = 2131427809;
  public static final int MessengerButtonText_White = 2131427810;
  public static final int MessengerButtonText_White_Large = 2131427811;
  public static final int MessengerButtonText_White_Small = 2131427812;
  public static final int MessengerButton_Blue = 2131427800;
  public static final int MessengerButton_Blue_Large = 2131427801;
  public static final int MessengerButton_Blue_Small = 2131427802;
  public static final int MessengerButton_White = 2131427803;
  public static final int MessengerButton_White_Large = 2131427804;
  public static final int MessengerButton_White_Small = 2131427805;
  /**
   * From MyLikes through NavigationButton_Label_Base the values rise by one from 2131427813 to
   * 2131427820. After the one exception below, the Payment and PhotoUpload fields carry on from
   * 2131427821 to 2131427829.
   */
  public static final int MyLikes = 2131427813;
  public static final int MyLikes_Banner = 2131427814;
  public static final int NavigationButton = 2131427815;
  public static final int NavigationButton_Base = 2131427816;
  public static final int NavigationButton_Button = 2131427817;
  public static final int NavigationButton_Image = 2131427818;
  public static final int NavigationButton_Label = 2131427819;
  public static final int NavigationButton_Label_Base = 2131427820;
  /**
   * This field holds 2131427328, the smallest value in the table. It sits between neighbours at
   * 2131427820 and 2131427821, which the sequence around it continues across.
   */
  public static final int OwnProfile_Fd_Basics_EmptyView = 2131427328;
  public static final int Payment = 2131427821;
  public static final int Payment_Alternative = 2131427822;
  public static final int Payment_Button = 2131427823;
  public static final int Payment_ChooserContainer = 2131427824;
  public static final int Payment_DefaultText = 2131427825;
  public static final int Payment_Disclaimer = 2131427826;
  public static final int Payment_Label = 2131427827;
  public static final int PhotoUpload = 2131427828;
  public static final int PhotoUpload_Base = 2131427829;
  /**
   * The Platform_ fields draw from several separate spots in the low part of the range:
   * 2131427360, 2131427361, 2131427464 to 2131427466, 2131427362, 2131427363, 2131427370,
   * 2131427371, 2131427467, 2131427468, 2131427489, 2131427490 and 2131427364, in declaration
   * order.
   */
  public static final int Platform_AppCompat = 2131427360;
  public static final int Platform_AppCompat_Light = 2131427361;
  public static final int Platform_ThemeOverlay_AppCompat = 2131427464;
  public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131427465;
  public static final int Platform_ThemeOverlay_AppCompat_Light = 2131427466;
  public static final int Platform_V11_AppCompat = 2131427362;
  public static final int Platform_V11_AppCompat_Light = 2131427363;
  public static final int Platform_V14_AppCompat = 2131427370;
  public static final int Platform_V14_AppCompat_Light = 2131427371;
  public static final int Platform_V21_AppCompat = 2131427467;
  public static final int Platform_V21_AppCompat_Light = 2131427468;
  public static final int Platform_V25_AppCompat = 2131427489;
  public static final int Platform_V25_AppCompat_Light = 2131427490;
  public static final int Platform_Widget_AppCompat_Spinner = 2131427364;
  /**
   * Profile holds 2131427830, and the two ProfileBanner fields take 2131427835 and 2131427836. The
   * four Profile_ fields declared after them take the lower 2131427831 to 2131427834.
   */
  public static final int Profile = 2131427830;
  public static final int ProfileBanner_Button = 2131427835;
  public static final int ProfileBanner_Button_Base = 2131427836;
  public static final int Profile_Fd_TabLayout = 2131427831;
  public static final int Profile_MatchingPercent = 2131427832;
  public static final int Profile_PhotosCounter = 2131427833;
  public static final int Profile_SearchUserActionsSection = 2131427834;
  /**
   * From Quiz through ReportedUserInfo_Container_Base the values rise by one from 2131427837 to
   * 2131427860. All twenty-four fields here appear in value order.
   */
  public static final int Quiz = 2131427837;
  public static final int Quiz_AnswerCounter = 2131427838;
  public static final int Quiz_AnswerCounter_My = 2131427839;
  public static final int Quiz_AnswerCounter_User = 2131427840;
  public static final int Quiz_Answers = 2131427841;
  public static final int Quiz_Answers_Text = 2131427842;
  public static final int Quiz_Congrats = 2131427843;
  public static final int Quiz_CongratsText = 2131427844;
  public static final int Quiz_No = 2131427845;
  public static final int Quiz_PercentMatch = 2131427846;
  public static final int Quiz_ProgressBar = 2131427847;
  public static final int Quiz_ProgressBar_Counter = 2131427848;
  public static final int Quiz_Question = 2131427849;
  public static final int Quiz_Skip = 2131427850;
  public static final int Quiz_Yes = 2131427851;
  public static final int ReportUser = 2131427852;
  public static final int ReportUser_Container = 2131427853;
  public static final int ReportUser_Container_Base = 2131427854;
  public static final int ReportUser_Reason = 2131427855;
  public static final int ReportUser_Reason_Base = 2131427856;
  public static final int ReportedUserInfo = 2131427857;
  public static final int ReportedUserInfo_Avatar = 2131427858;
  public static final int ReportedUserInfo_Container = 2131427859;
  public static final int ReportedUserInfo_Container_Base = 2131427860;
  /**
   * RtlOverlay fields take 2131427379 to 2131427384. SearchView_MagIcon, at 2131427390, is
   * declared before the Search_DropDown fields at 2131427385 to 2131427389. The two RtlUnderlay
   * fields then continue at 2131427391 and 2131427392.
   */
  public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131427379;
  public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131427380;
  public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131427381;
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131427382;
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131427383;
  public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131427384;
  public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131427390;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131427385;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131427386;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131427387;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131427388;
  public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131427389;
  public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131427391;
  public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131427392;
  /**
   * SafeMode and Search take 2131427861 to 2131427863. The SearchItem, SearchParams and
   * SearchResultList fields below hold 2131427896 to 2131427907, above the thirty-two Search_
   * fields declared after them, which fill 2131427864 to 2131427895.
   */
  public static final int SafeMode_Search_Value = 2131427861;
  public static final int SafeMode_Value = 2131427862;
  public static final int Search = 2131427863;
  public static final int SearchItem_Header_Container = 2131427896;
  public static final int SearchItem_Header_Location = 2131427897;
  public static final int SearchItem_Header_Location_Base = 2131427898;
  public static final int SearchItem_Header_UserBasics = 2131427899;
  public static final int SearchItem_Header_UserBasics_Base = 2131427900;
  /**
   * The SearchParams_ fields are declared before SearchParamsAdvancedText here, and their values
   * follow that declared order: 2131427901 and 2131427902, then 2131427903.
   */
  public static final int SearchParams_Online_Checkbox = 2131427901;
  public static final int SearchParams_Online_Checkbox_Base = 2131427902;
  public static final int SearchParamsAdvancedText = 2131427903;
  public static final int SearchParamsButton = 2131427904;
  public static final int SearchParamsButton_Base = 2131427905;
  public static final int SearchResultList = 2131427906;
  public static final int SearchResultList_Base = 2131427907;
  public static final int Search_Advanced_CheckBox = 2131427864;
  public static final int Search_Criterias = 2131427865;
  public static final int Search_Criterias_Advanced = 2131427866;
  public static final int Search_Criterias_Advanced_Base = 2131427867;
  public static final int Search_Criterias_Advanced_DistanceGroup = 2131427868;
  public static final int Search_Criterias_Advanced_Item = 2131427869;
  public static final int Search_Criterias_Advanced_ListView = 2131427870;
  public static final int Search_Criterias_Location = 2131427871;
  public static final int Search_Criterias_Location_Base = 2131427872;
  public static final int Search_Criterias_Section = 2131427873;
  public static final int Search_Criterias_Section_AgeRangeSeekBar = 2131427874;
  public static final int Search_Criterias_Section_AgeRangeSeekBar_Base = 2131427875;
  public static final int Search_Criterias_Section_Divider = 2131427876;
  public static final int Search_Criterias_Section_Edit = 2131427877;
  public static final int Search_Criterias_Section_Title = 2131427878;
  public static final int Search_Criterias_Section_Title_Base = 2131427879;
  public static final int Search_Criterias_Section_Title_Big = 2131427880;
  public static final int Search_Criterias_Section_Title_Small = 2131427881;
  public static final int Search_Criterias_Spinner = 2131427882;
  public static final int Search_Criterias_Subsection_SaveButton = 2131427883;
  public static final int Search_Criterias_Subsection_SaveButton_Base = 2131427884;
  public static final int Search_List_Card = 2131427885;
  public static final int Search_List_PhotosCounter = 2131427886;
  public static final int Search_Location_City = 2131427887;
  public static final int Search_Location_City_Base = 2131427888;
  public static final int Search_Location_City_Theme = 2131427889;
  public static final int Search_Location_Country = 2131427890;
  public static final int Search_Location_Country_Base = 2131427891;
  public static final int Search_Progress = 2131427892;
  public static final int Search_Results_List_ItemBody = 2131427893;
  public static final int Search_Results_List_Root = 2131427894;
  public static final int Search_Results_List_StickyHeaders = 2131427895;
  /**
   * From SendFlirtBombButton through SideMenuItem and StartLogo_Base the values rise by one from
   * 2131427908 to 2131427940, thirty-three fields without a break.
   */
  public static final int SendFlirtBombButton = 2131427908;
  public static final int SendFlirtBombButton_Base = 2131427909;
  public static final int SendFlirtcast = 2131427910;
  public static final int SendFlirtcast_Spinner = 2131427911;
  public static final int SendPhoto_Banner_Text = 2131427912;
  public static final int SendPhoto_Shield_Text = 2131427913;
  public static final int SendPhoto_Shield_Text_Blocked = 2131427914;
  public static final int SendPhoto_Shield_Text_Normal = 2131427915;
  public static final int SendPhotoShield_Button = 2131427916;
  public static final int SenderSection_ActiveChat = 2131427917;
  public static final int SenderSection_Message_Input = 2131427918;
  public static final int SenderSection_Message_Input_Base = 2131427919;
  public static final int Settings = 2131427920;
  public static final int Settings_Background = 2131427921;
  public static final int Settings_BillingHistory = 2131427922;
  public static final int Settings_BillingHistory_MembershipStatus = 2131427923;
  public static final int Settings_BillingHistory_MembershipStatus_Base = 2131427924;
  public static final int Settings_BillingHistory_Payments_Prompt = 2131427925;
  public static final int Settings_List = 2131427926;
  public static final int Settings_List_Background = 2131427927;
  public static final int Settings_List_Background_Base = 2131427928;
  public static final int Settings_Message = 2131427929;
  public static final int Settings_Section_Title = 2131427930;
  public static final int Settings_Title = 2131427931;
  public static final int SideMenuItem = 2131427932;
  public static final int SideMenuItem_Container = 2131427933;
  public static final int SideMenuItem_Counter = 2131427934;
  public static final int SideMenuItem_Icon = 2131427935;
  public static final int SideMenuItem_Text = 2131427936;
  public static final int StartLinks = 2131427937;
  public static final int StartLinks_Base = 2131427938;
  public static final int StartLogo = 2131427939;
  public static final int StartLogo_Base = 2131427940;
  /**
   * The TextAppearance_AppCompat fields climb from 2131427941. The Notification fields are the
   * exceptions: they draw from 2131427372, 2131427373, 2131427469 to 2131427474 and 2131427961 to
   * 2131427962. The main sequence picks up around them at 2131427963 with SearchResult_Subtitle.
   */
  public static final int TextAppearance_AppCompat = 2131427941;
  public static final int TextAppearance_AppCompat_Body1 = 2131427942;
  public static final int TextAppearance_AppCompat_Body2 = 2131427943;
  public static final int TextAppearance_AppCompat_Button = 2131427944;
  public static final int TextAppearance_AppCompat_Caption = 2131427945;
  public static final int TextAppearance_AppCompat_Display1 = 2131427946;
  public static final int TextAppearance_AppCompat_Display2 = 2131427947;
  public static final int TextAppearance_AppCompat_Display3 = 2131427948;
  public static final int TextAppearance_AppCompat_Display4 = 2131427949;
  public static final int TextAppearance_AppCompat_Headline = 2131427950;
  public static final int TextAppearance_AppCompat_Inverse = 2131427951;
  public static final int TextAppearance_AppCompat_Large = 2131427952;
  public static final int TextAppearance_AppCompat_Large_Inverse = 2131427953;
  public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131427954;
  public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131427955;
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131427956;
  public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131427957;
  public static final int TextAppearance_AppCompat_Medium = 2131427958;
  public static final int TextAppearance_AppCompat_Medium_Inverse = 2131427959;
  public static final int TextAppearance_AppCompat_Menu = 2131427960;
  /**
   * Notification and Notification_Title hold 2131427372 and 2131427373, which sit just before the
   * 2131427374 to 2131427378 of the StatusBar fields declared much further down.
   */
  public static final int TextAppearance_AppCompat_Notification = 2131427372;
  public static final int TextAppearance_AppCompat_Notification_Info = 2131427469;
  public static final int TextAppearance_AppCompat_Notification_Info_Media = 2131427470;
  public static final int TextAppearance_AppCompat_Notification_Line2 = 2131427961;
  public static final int TextAppearance_AppCompat_Notification_Line2_Media = 2131427962;
  public static final int TextAppearance_AppCompat_Notification_Media = 2131427471;
  public static final int TextAppearance_AppCompat_Notification_Time = 2131427472;
  public static final int TextAppearance_AppCompat_Notification_Time_Media = 2131427473;
  public static final int TextAppearance_AppCompat_Notification_Title = 2131427373;
  public static final int TextAppearance_AppCompat_Notification_Title_Media = 2131427474;
  /**
   * From here through TextAppearance_Design_Tab the values rise by one from 2131427963 to
   * 2131427994, thirty-two fields in both orders at once.
   */
  public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131427963;
  public static final int TextAppearance_AppCompat_SearchResult_Title = 2131427964;
  public static final int TextAppearance_AppCompat_Small = 2131427965;
  public static final int TextAppearance_AppCompat_Small_Inverse = 2131427966;
  public static final int TextAppearance_AppCompat_Subhead = 2131427967;
  public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131427968;
  public static final int TextAppearance_AppCompat_Title = 2131427969;
  public static final int TextAppearance_AppCompat_Title_Inverse = 2131427970;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131427971;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131427972;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131427973;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131427974;
  public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131427975;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131427976;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131427977;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131427978;
  public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131427979;
  public static final int TextAppearance_AppCompat_Widget_Button = 2131427980;
  public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131427981;
  public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131427982;
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131427983;
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131427984;
  public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131427985;
  public static final int TextAppearance_AppCompat_Widget_Switch = 2131427986;
  public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131427987;
  public static final int TextAppearance_Design_CollapsingToolbar_Expanded = 2131427988;
  public static final int TextAppearance_Design_Counter = 2131427989;
  public static final int TextAppearance_Design_Counter_Overflow = 2131427990;
  public static final int TextAppearance_Design_Error = 2131427991;
  public static final int TextAppearance_Design_Hint = 2131427992;
  public static final int TextAppearance_Design_Snackbar_Message = 2131427993;
  public static final int TextAppearance_Design_Tab = 2131427994;
  /**
   * The five StatusBar fields hold 2131427374 to 2131427378 from the low block, while the fields
   * on either side hold 2131427994 and 2131427995.
   */
  public static final int TextAppearance_StatusBar_EventContent = 2131427374;
  public static final int TextAppearance_StatusBar_EventContent_Info = 2131427375;
  public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131427376;
  public static final int TextAppearance_StatusBar_EventContent_Time = 2131427377;
  public static final int TextAppearance_StatusBar_EventContent_Title = 2131427378;
  /**
   * These three fields and the nine TextView fields after them rise by one from 2131427995 to
   * 2131428006.
   */
  public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131427995;
  public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131427996;
  public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131427997;
  public static final int TextView = 2131427998;
  public static final int TextView_Activities = 2131427999;
  public static final int TextView_Activities_TextView = 2131428000;
  public static final int TextView_Activities_TextView_Message = 2131428001;
  public static final int TextView_Activities_TextView_Message_Base = 2131428002;
  public static final int TextView_Activities_TextView_Name = 2131428003;
  public static final int TextView_Activities_TextView_Name_Base = 2131428004;
  public static final int TextView_Activities_TextView_Time = 2131428005;
  public static final int TextView_Activities_TextView_Time_Base = 2131428006;
  /**
   * Theme_AppCompat holds 2131428009, while the field above holds 2131428006. No field in the
   * table holds 2131428007 or 2131428008. The DayNight fields below come from the low block at
   * 2131427339 to 2131427345.
   */
  public static final int Theme_AppCompat = 2131428009;
  public static final int Theme_AppCompat_CompactMenu = 2131428010;
  public static final int Theme_AppCompat_DayNight = 2131427339;
  public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131427340;
  public static final int Theme_AppCompat_DayNight_Dialog = 2131427341;
  public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131427344;
  public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131427342;
  public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131427343;
  public static final int Theme_AppCompat_DayNight_NoActionBar = 2131427345;
  /**
   * Dialog holds 2131428011 and DialogWhenLarge 2131428014, while Dialog_Alert and
   * Dialog_MinWidth, declared after it, hold 2131428012 and 2131428013. The Light variants below
   * repeat this with 2131428017, 2131428020, 2131428018 and 2131428019.
   */
  public static final int Theme_AppCompat_Dialog = 2131428011;
  public static final int Theme_AppCompat_DialogWhenLarge = 2131428014;
  public static final int Theme_AppCompat_Dialog_Alert = 2131428012;
  public static final int Theme_AppCompat_Dialog_MinWidth = 2131428013;
  public static final int Theme_AppCompat_Light = 2131428015;
  public static final int Theme_AppCompat_Light_DarkActionBar = 2131428016;
  public static final int Theme_AppCompat_Light_Dialog = 2131428017;
  public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131428020;
  public static final int Theme_AppCompat_Light_Dialog_Alert = 2131428018;
  public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131428019;
  public static final int Theme_AppCompat_Light_NoActionBar = 2131428021;
  public static final int Theme_AppCompat_NoActionBar = 2131428022;
  /**
   * The Theme_Auth fields run from 2131428023 to 2131428029, and Theme_Dating_Main drops to
   * 2131427475. The remaining Theme_ and ThemeOverlay fields resume at 2131428030 and climb to
   * 2131428046 at TransparentToolbar_Popup.
   */
  public static final int Theme_Auth = 2131428023;
  public static final int Theme_Auth_BN = 2131428024;
  public static final int Theme_Auth_LogoStartScreen = 2131428025;
  public static final int Theme_Auth_LogoStartScreen_BN = 2131428026;
  public static final int Theme_Auth_LogoStartScreen_LA = 2131428027;
  public static final int Theme_Auth_LogoStartScreen_UFD = 2131428028;
  public static final int Theme_Base = 2131428029;
  public static final int Theme_Dating_Main = 2131427475;
  public static final int Theme_Design = 2131428030;
  public static final int Theme_Design_BottomSheetDialog = 2131428031;
  public static final int Theme_Design_Light = 2131428032;
  public static final int Theme_Design_Light_BottomSheetDialog = 2131428033;
  public static final int Theme_Design_Light_NoActionBar = 2131428034;
  public static final int Theme_Design_NoActionBar = 2131428035;
  /**
   * Theme_Main holds 2131428036 and is declared before the ThemeOverlay fields at 2131428037
   * onward. Here the underscore name comes first, unlike the ordering seen earlier in the table,
   * so no single name ordering rule holds for the whole list.
   */
  public static final int Theme_Main = 2131428036;
  public static final int ThemeOverlay_AppCompat = 2131428037;
  public static final int ThemeOverlay_AppCompat_ActionBar = 2131428038;
  public static final int ThemeOverlay_AppCompat_Dark = 2131428039;
  public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131428040;
  public static final int ThemeOverlay_AppCompat_Dialog = 2131428041;
  public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131428042;
  public static final int ThemeOverlay_AppCompat_Light = 2131428043;
  public static final int ToolbarPopup = 2131428044;
  public static final int TransparentToolbar = 2131428045;
  public static final int TransparentToolbar_Popup = 2131428046;
  /**
   * The Tutorial_Step fields alternate between two blocks: 2131427331, 2131428047, 2131427332,
   * 2131428048, 2131427333 and 2131428049. Each _Base field lands in the high block while the
   * field it follows is in the low one.
   */
  public static final int Tutorial_Step_Description = 2131427331;
  public static final int Tutorial_Step_Description_Base = 2131428047;
  public static final int Tutorial_Step_Icon = 2131427332;
  public static final int Tutorial_Step_Indicator = 2131428048;
  public static final int Tutorial_Step_Title = 2131427333;
  public static final int Tutorial_Step_Title_Base = 2131428049;
  /**
   * From TutorialDialog_Button the values rise by one through Widget_AppCompat_Button at
   * 2131428086, with every field in both orders.
   */
  public static final int TutorialDialog_Button = 2131428050;
  public static final int UpgradeButton = 2131428051;
  public static final int UpgradeButton_LikeOrNot = 2131428052;
  public static final int UpgradeButton_WhoLikedMeBanner = 2131428053;
  public static final int UploadButtonWomenDialog = 2131428054;
  public static final int UploadPhotoButton = 2131428055;
  public static final int UploadPhotoButton_Fb = 2131428056;
  public static final int UploadPhotoButton_Insta = 2131428057;
  public static final int UserProfileBadges = 2131428058;
  public static final int UserProfileBadges_Base = 2131428059;
  public static final int UserProfileBadges_Container = 2131428060;
  public static final int UserProfileBadges_Small = 2131428061;
  public static final int WhoLikedMe = 2131428062;
  public static final int WhoLikedMe_Banner = 2131428063;
  public static final int WhoLikedMe_Banner_Text = 2131428064;
  public static final int WhoLikedMe_Banner_Text_Base = 2131428065;
  public static final int WhoLikedMe_Button_Upgrade = 2131428066;
  public static final int WhoLikedMe_GridView = 2131428067;
  public static final int Widget = 2131428068;
  public static final int Widget_ActionBar_Title = 2131428069;
  public static final int Widget_ActionBar_Title_Base = 2131428070;
  public static final int Widget_ActionModeCloseButton = 2131428071;
  public static final int Widget_ActiveChat_EmptyText = 2131428072;
  public static final int Widget_AdvancedSearchParams = 2131428073;
  public static final int Widget_AdvancedSearchParams_Base = 2131428074;
  public static final int Widget_AppCompat_ActionBar = 2131428075;
  public static final int Widget_AppCompat_ActionBar_Solid = 2131428076;
  public static final int Widget_AppCompat_ActionBar_TabBar = 2131428077;
  public static final int Widget_AppCompat_ActionBar_TabText = 2131428078;
  public static final int Widget_AppCompat_ActionBar_TabView = 2131428079;
  public static final int Widget_AppCompat_ActionButton = 2131428080;
  public static final int Widget_AppCompat_ActionButton_CloseMode = 2131428081;
  public static final int Widget_AppCompat_ActionButton_Overflow = 2131428082;
  public static final int Widget_AppCompat_ActionMode = 2131428083;
  public static final int Widget_AppCompat_ActivityChooserView = 2131428084;
  public static final int Widget_AppCompat_AutoCompleteTextView = 2131428085;
  public static final int Widget_AppCompat_Button = 2131428086;
  /**
   * ButtonBar and ButtonBar_AlertDialog take 2131428092 and 2131428093 but are declared before the
   * five Button_ fields. Those fill 2131428087 to 2131428091, and the sequence resumes at
   * 2131428094 with CompoundButton_CheckBox.
   */
  public static final int Widget_AppCompat_ButtonBar = 2131428092;
  public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131428093;
  public static final int Widget_AppCompat_Button_Borderless = 2131428087;
  public static final int Widget_AppCompat_Button_Borderless_Colored = 2131428088;
  public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131428089;
  public static final int Widget_AppCompat_Button_Colored = 2131428090;
  public static final int Widget_AppCompat_Button_Small = 2131428091;
  public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131428094;
  public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131428095;
  public static final int Widget_AppCompat_CompoundButton_Switch = 2131428096;
  public static final int Widget_AppCompat_DrawerArrowToggle = 2131428097;
  public static final int Widget_AppCompat_DropDownItem_Spinner = 2131428098;
  public static final int Widget_AppCompat_EditText = 2131428099;
  public static final int Widget_AppCompat_ImageButton = 2131428100;
  public static final int Widget_AppCompat_Light_ActionBar = 2131428101;
  public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131428102;
  public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131428103;
  public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131428104;
  public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131428105;
  public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131428106;
  public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131428107;
  public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131428108;
  public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131428109;
  public static final int Widget_AppCompat_Light_ActionButton = 2131428110;
  public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131428111;
  public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131428112;
  public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131428113;
  public static final int Widget_AppCompat_Light_ActivityChooserView = 2131428114;
  public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131428115;
  public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131428116;
  public static final int Widget_AppCompat_Light_ListPopupWindow = 2131428117;
  public static final int Widget_AppCompat_Light_ListView_DropDown = 2131428118;
  public static final int Widget_AppCompat_Light_PopupMenu = 2131428119;
  public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131428120;
  public static final int Widget_AppCompat_Light_SearchView = 2131428121;
  public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131428122;
  public static final int Widget_AppCompat_ListMenuView = 2131428123;
  public static final int Widget_AppCompat_ListPopupWindow = 2131428124;
  public static final int Widget_AppCompat_ListView = 2131428125;
  public static final int Widget_AppCompat_ListView_DropDown = 2131428126;
  public static final int Widget_AppCompat_ListView_Menu = 2131428127;
  /**
   * These two hold 2131427476 and 2131427477, from the low block, while the fields around them
   * hold 2131428127 and 2131428128.
   */
  public static final int Widget_AppCompat_NotificationActionContainer = 2131427476;
  public static final int Widget_AppCompat_NotificationActionText = 2131427477;
  /**
   * From here the values rise by one to 2131428163 at Widget_Button_Social_Base. The next field,
   * Widget_CheckBox, holds 2131428165, and no field holds 2131428164.
   */
  public static final int Widget_AppCompat_PopupMenu = 2131428128;
  public static final int Widget_AppCompat_PopupMenu_Overflow = 2131428129;
  public static final int Widget_AppCompat_PopupWindow = 2131428130;
  public static final int Widget_AppCompat_ProgressBar = 2131428131;
  public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131428132;
  public static final int Widget_AppCompat_RatingBar = 2131428133;
  public static final int Widget_AppCompat_RatingBar_Indicator = 2131428134;
  public static final int Widget_AppCompat_RatingBar_Small = 2131428135;
  public static final int Widget_AppCompat_SearchView = 2131428136;
  public static final int Widget_AppCompat_SearchView_ActionBar = 2131428137;
  public static final int Widget_AppCompat_SeekBar = 2131428138;
  public static final int Widget_AppCompat_SeekBar_Discrete = 2131428139;
  public static final int Widget_AppCompat_Spinner = 2131428140;
  public static final int Widget_AppCompat_Spinner_DropDown = 2131428141;
  public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131428142;
  public static final int Widget_AppCompat_Spinner_Underlined = 2131428143;
  public static final int Widget_AppCompat_TextView_SpinnerItem = 2131428144;
  public static final int Widget_AppCompat_Toolbar = 2131428145;
  public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131428146;
  public static final int Widget_Auth_Spinner = 2131428147;
  public static final int Widget_Auth_Spinner_DropDown = 2131428148;
  public static final int Widget_Auth_Spinner_DropDown_Base = 2131428149;
  public static final int Widget_Auth_Spinner_Label = 2131428150;
  public static final int Widget_AutoCompleteTextView = 2131428151;
  public static final int Widget_AutoCompleteTextView_Base = 2131428152;
  public static final int Widget_Button = 2131428153;
  public static final int Widget_Button_ActionsHorizontal = 2131428154;
  public static final int Widget_Button_ActionsHorizontal_Base = 2131428155;
  public static final int Widget_Button_Facebook = 2131428156;
  public static final int Widget_Button_Facebook_Base = 2131428157;
  public static final int Widget_Button_GPlus = 2131428158;
  public static final int Widget_Button_GPlus_Base = 2131428159;
  public static final int Widget_Button_Join = 2131428160;
  public static final int Widget_Button_NextStep = 2131428161;
  public static final int Widget_Button_Social = 2131428162;
  public static final int Widget_Button_Social_Base = 2131428163;
  public static final int Widget_CheckBox = 2131428165;
  public static final int Widget_Checkbox_CancelSubscription = 2131428166;
  public static final int Widget_Checkbox_CancelSubscription_Base = 2131428167;
  public static final int Widget_CheckedTextView = 2131428168;
  public static final int Widget_CheckedTextView_Base = 2131428169;
  /**
   * Widget_Design_AppBarLayout holds 2131427478 and Widget_Design_TabLayout below holds
   * 2131427330, both from the low block. The other Widget_Design fields take 2131428170 to
   * 2131428178 in sequence.
   */
  public static final int Widget_Design_AppBarLayout = 2131427478;
  public static final int Widget_Design_BottomNavigationView = 2131428170;
  public static final int Widget_Design_BottomSheet_Modal = 2131428171;
  public static final int Widget_Design_CollapsingToolbar = 2131428172;
  public static final int Widget_Design_CoordinatorLayout = 2131428173;
  public static final int Widget_Design_FloatingActionButton = 2131428174;
  public static final int Widget_Design_NavigationView = 2131428175;
  public static final int Widget_Design_ScrimInsetsFrameLayout = 2131428176;
  public static final int Widget_Design_Snackbar = 2131428177;
  public static final int Widget_Design_TabLayout = 2131427330;
  /**
   * From here the values rise by one without a break to 2131428272 at
   * Widget_TextView_Chat_Message_Time_Base, ninety-five fields in both name and value order.
   */
  public static final int Widget_Design_TextInputLayout = 2131428178;
  public static final int Widget_EditText = 2131428179;
  public static final int Widget_EditText_Auth = 2131428180;
  public static final int Widget_EditText_Auth_Base = 2131428181;
  public static final int Widget_EditText_Auth_Birthday = 2131428182;
  public static final int Widget_EditText_Auth_Password = 2131428183;
  public static final int Widget_EditText_Feedback = 2131428184;
  public static final int Widget_EditText_Feedback_Base = 2131428185;
  public static final int Widget_EditText_ForgotPassword = 2131428186;
  public static final int Widget_EditText_ForgotPassword_Base = 2131428187;
  public static final int Widget_EditText_Switcher = 2131428188;
  public static final int Widget_EditText_Switcher_Base = 2131428189;
  public static final int Widget_Facebook = 2131428190;
  public static final int Widget_Facebook_Button = 2131428191;
  public static final int Widget_Facebook_Button_Registration = 2131428192;
  public static final int Widget_Facebook_Button_Registration_Base = 2131428193;
  public static final int Widget_GenderSelector = 2131428194;
  public static final int Widget_GenderSelector_Auth = 2131428195;
  public static final int Widget_GenderSelector_Auth_Base = 2131428196;
  public static final int Widget_GenderSelector_Base = 2131428197;
  public static final int Widget_GenderSelector_Search = 2131428198;
  public static final int Widget_GenderSelector_Search_Left = 2131428199;
  public static final int Widget_GenderSelector_Search_Right = 2131428200;
  public static final int Widget_Grid_EmptyView_Text = 2131428201;
  public static final int Widget_Grid_EmptyView_Text_Base = 2131428202;
  public static final int Widget_ImageView = 2131428203;
  public static final int Widget_InfoBlock = 2131428204;
  public static final int Widget_InfoBlock_Base = 2131428205;
  public static final int Widget_InfoBlock_Photo = 2131428206;
  public static final int Widget_InfoBlock_Photo_Base = 2131428207;
  public static final int Widget_LikeOrNot_EmptyView = 2131428208;
  public static final int Widget_LikeOrNot_EmptyView_Text = 2131428209;
  public static final int Widget_LikeOrNot_EmptyView_Text_Base = 2131428210;
  public static final int Widget_List_Photos_Count = 2131428211;
  public static final int Widget_ListItem = 2131428212;
  public static final int Widget_ListItem_Base = 2131428213;
  public static final int Widget_ListItem_EmptyView_Text = 2131428214;
  public static final int Widget_ListItem_EmptyView_Text_Base = 2131428215;
  public static final int Widget_ListItem_Matches = 2131428216;
  public static final int Widget_ListItem_Matches_Base = 2131428217;
  public static final int Widget_ListItem_ReportReason = 2131428218;
  public static final int Widget_ListItem_ReportReason_Base = 2131428219;
  public static final int Widget_ListItem_Settings = 2131428220;
  public static final int Widget_ListItem_Settings_Base = 2131428221;
  public static final int Widget_ListItem_Settings_Notifications = 2131428222;
  public static final int Widget_ListItem_Settings_Notifications_Base = 2131428223;
  public static final int Widget_ListView = 2131428224;
  public static final int Widget_ListView_OwnProfile = 2131428225;
  public static final int Widget_ListView_OwnPropertiesV2 = 2131428226;
  public static final int Widget_ListView_OwnPropertiesV2_Base = 2131428227;
  public static final int Widget_ListView_PrivateChats = 2131428228;
  public static final int Widget_ListView_PrivateChats_Base = 2131428229;
  public static final int Widget_ListView_ReportProfile = 2131428230;
  public static final int Widget_ListView_ReportProfile_Base = 2131428231;
  public static final int Widget_ListView_SideMenu = 2131428232;
  public static final int Widget_ListView_SideMenu_Base = 2131428233;
  public static final int Widget_MatchesList_EmptyView_Text = 2131428234;
  public static final int Widget_MatchesList_EmptyView_Text_Base = 2131428235;
  public static final int Widget_PaymentLayer = 2131428236;
  public static final int Widget_PaymentLayer_Button = 2131428237;
  public static final int Widget_PaymentLayer_Text = 2131428238;
  public static final int Widget_PaymentLayer_Text_Base = 2131428239;
  public static final int Widget_PaymentLayer_Text_Container = 2131428240;
  public static final int Widget_PaymentLayer_Text_Feature = 2131428241;
  public static final int Widget_PaymentLayer_Text_Feature_Ms = 2131428242;
  public static final int Widget_PaymentLayer_Text_Feature_NoHighlight = 2131428243;
  public static final int Widget_PaymentLayer_Text_Title = 2131428244;
  public static final int Widget_PaymentLayer_Text_Title_Ms = 2131428245;
  public static final int Widget_RadioButton = 2131428246;
  public static final int Widget_RadioButton_GenderSelectionDialog = 2131428247;
  public static final int Widget_RadioButton_GenderSelectionDialog_Base = 2131428248;
  public static final int Widget_ReportedUserLayer = 2131428249;
  public static final int Widget_ScrollView = 2131428250;
  public static final int Widget_Spinner = 2131428251;
  public static final int Widget_Spinner_Base = 2131428252;
  public static final int Widget_Spinner_Label_City = 2131428253;
  public static final int Widget_SpinnerDropDownItem = 2131428254;
  public static final int Widget_SpinnerDropDownItem_Feedback = 2131428255;
  public static final int Widget_SpinnerDropDownItem_Feedback_Base = 2131428256;
  public static final int Widget_SpinnerDropDownItemHolo = 2131428257;
  public static final int Widget_SpinnerItemHolo = 2131428258;
  public static final int Widget_SpinnerItemHolo_Base = 2131428259;
  public static final int Widget_TabText = 2131428260;
  public static final int Widget_TextView = 2131428261;
  public static final int Widget_TextView_CancelSubscription = 2131428262;
  public static final int Widget_TextView_CancelSubscription_Description = 2131428263;
  public static final int Widget_TextView_CancelSubscription_Description_Base = 2131428264;
  public static final int Widget_TextView_CancelSubscription_Description_Markered = 2131428265;
  public static final int Widget_TextView_CancelSubscription_Title = 2131428266;
  public static final int Widget_TextView_Chat_Message_Body = 2131428267;
  public static final int Widget_TextView_Chat_Message_Body_Base = 2131428268;
  public static final int Widget_TextView_Chat_Message_Body_Self = 2131428269;
  public static final int Widget_TextView_Chat_Message_Body_Self_Base = 2131428270;
  public static final int Widget_TextView_Chat_Message_Time = 2131428271;
  public static final int Widget_TextView_Chat_Message_Time_Base = 2131428272;
  /**
   * Widget_TextView_Cta holds 2131428276, while the field above holds 2131428272. No field in the
   * table holds 2131428273, 2131428274 or 2131428275. From here the values again rise by one to
   * the end of the table.
   */
  public static final int Widget_TextView_Cta = 2131428276;
  public static final int Widget_TextView_DialogReportedProfile_Title = 2131428277;
  public static final int Widget_TextView_EmptyView = 2131428278;
  public static final int Widget_TextView_EmptyView_Base = 2131428279;
  public static final int Widget_TextView_ForgotPassword = 2131428280;
  public static final int Widget_TextView_ForgotPassword_Base = 2131428281;
  public static final int Widget_TextView_H1 = 2131428282;
  public static final int Widget_TextView_H1_SettingsTitle = 2131428283;
  public static final int Widget_TextView_H1_SettingsTitle_HighLighted = 2131428284;
  public static final int Widget_TextView_H1_SettingsTitle_HighLighted_Base = 2131428285;
  public static final int Widget_TextView_H2 = 2131428286;
  public static final int Widget_TextView_H3 = 2131428287;
  public static final int Widget_TextView_H4 = 2131428288;
  public static final int Widget_TextView_H5 = 2131428289;
  public static final int Widget_TextView_H6 = 2131428290;
  public static final int Widget_TextView_Item = 2131428291;
  public static final int Widget_TextView_Item_Base = 2131428292;
  public static final int Widget_TextView_Matches = 2131428293;
  public static final int Widget_TextView_Matches_Location = 2131428294;
  public static final int Widget_TextView_Matches_Location_Base = 2131428295;
  public static final int Widget_TextView_Matches_Name = 2131428296;
  public static final int Widget_TextView_Matches_Name_Base = 2131428297;
  public static final int Widget_TextView_Notification = 2131428298;
  public static final int Widget_TextView_Notification_Body = 2131428299;
  public static final int Widget_TextView_Notification_Time = 2131428300;
  public static final int Widget_TextView_Notification_Title = 2131428301;
  public static final int Widget_TextView_Notification_UI = 2131428302;
  public static final int Widget_TextView_Notification_UI_Text = 2131428303;
  public static final int Widget_TextView_Notification_UI_Title = 2131428304;
  public static final int Widget_TextView_PaymentMethod = 2131428305;
  public static final int Widget_TextView_PrivateChatList_Time = 2131428306;
  public static final int Widget_TextView_ReportedUserInfo_ScreenName = 2131428307;
  public static final int Widget_TextView_SocialSeparator = 2131428308;
  public static final int Widget_TextView_SocialSeparator_Base = 2131428309;
  public static final int Widget_TextView_Start = 2131428310;
  public static final int Widget_TextView_Start_Base = 2131428311;
  public static final int Widget_Toolbar = 2131428312;
  public static final int Widget_UserInfoBottomText = 2131428313;
  public static final int Widget_UserInfoBottomText_Base = 2131428314;
  public static final int Widget_UserPhotoSection = 2131428315;
  public static final int Widget_UserPhotoSection_Base = 2131428316;
  public static final int Widget_UserPhotoSection_Single = 2131428317;
  public static final int Widget_UserPhotoSection_Triangle = 2131428318;
  public static final int Widget_UserPhotoSection_Triangle_Base = 2131428319;
  public static final int Widget_WhoLikedMe_EmptyView_Bottom_Text = 2131428320;
  public static final int Widget_WhoLikedMe_EmptyView_Text = 2131428321;
  public static final int Widget_WhoLikedMe_EmptyView_Text_Base = 2131428322;
  public static final int WindowTitleBackground = 2131428323;
  public static final int WindowTitleBackgroundLA = 2131428324;
  /**
   * The lowercase names come after all the capitalized ones and keep the same sequence, taking
   * 2131428325 to 2131428333 without a break.
   */
  public static final int com_facebook_activity_theme = 2131428325;
  public static final int com_facebook_auth_dialog = 2131428326;
  public static final int com_facebook_auth_dialog_instructions_textview = 2131428327;
  public static final int com_facebook_button = 2131428328;
  public static final int com_facebook_button_like = 2131428329;
  public static final int com_facebook_button_send = 2131428330;
  public static final int com_facebook_button_share = 2131428331;
  public static final int com_facebook_loginview_default_style = 2131428332;
  public static final int com_facebook_loginview_silver_style = 2131428333;
  /**
   * The final field holds 2131428334, the largest value in the table, one past the last
   * com_facebook field.
   */
  public static final int tooltip_bubble_text = 2131428334;
}
