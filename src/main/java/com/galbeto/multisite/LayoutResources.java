/*
 * Holds a fixed table of named integer identifiers, one public constant per layout name, for other
 * code to use instead of literal numbers. None of it computes, stores or changes state: every
 * member is a static final int set from a literal, so the table is read-only and needs no setup or
 * call order. The names run in ascending alphabetical order and the values rise with them, mostly
 * by one per line, from 2130903040 at the top to 2130903408 at the bottom. Each value is a
 * compile-time constant, so any class that reads one gets the number inlined when that class is
 * compiled.
 */
package com.galbeto.multisite;

/**
 * Declared final, so no subclass can add or shadow identifiers. The class has no instance fields
 * or methods, so an instance would hold nothing and every use goes through the class name. There
 * are 364 constants, and their values span 2130903040 to 2130903408, a range of 369 numbers, so
 * five numbers inside that range belong to no constant here. If a value is changed, every class
 * that reads it must be recompiled, because the old number stays inlined in their compiled code
 * until then.
 */
public final class LayoutResources {
    /**
     * This is the lowest value in the table, and each following line's value is higher. The abc_
     * group on this and the next lines runs from 2130903040 through 2130903065 with no step larger
     * than one, so its 26 entries fill that range exactly.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_header_item_layout = 2130903057;
    public static final int abc_popup_menu_item_layout = 2130903058;
    public static final int abc_screen_content_include = 2130903059;
    public static final int abc_screen_simple = 2130903060;
    public static final int abc_screen_simple_overlay_action_mode = 2130903061;
    public static final int abc_screen_toolbar = 2130903062;
    public static final int abc_search_dropdown_item_icons_2line = 2130903063;
    public static final int abc_search_view = 2130903064;
    public static final int abc_select_dialog_material = 2130903065;
    /**
     * The prefix changes here but the numbering does not restart: action_bar_menu takes
     * 2130903066, one past abc_select_dialog_material. Values therefore follow the single
     * alphabetical list, not separate groups per prefix.
     */
    public static final int action_bar_menu = 2130903066;
    public static final int action_button_select_all = 2130903067;
    /**
     * The activity_ names take 2130903068 to 2130903074. activity_payment and activity_payment_new
     * are separate identifiers one apart, and nothing shown relates them, so code must name the
     * constant it wants.
     */
    public static final int activity_auth = 2130903068;
    public static final int activity_fragment_container = 2130903069;
    public static final int activity_image_crop = 2130903070;
    public static final int activity_inapp_payment = 2130903071;
    public static final int activity_main = 2130903072;
    public static final int activity_payment = 2130903073;
    public static final int activity_payment_new = 2130903074;
    /**
     * Several names here and below differ only by a _bn suffix, such as banner_buy_features at
     * 2130903075 and banner_buy_features_bn at 2130903076. Each suffixed form is its own constant,
     * and the two are adjacent only because the suffix sorts right after the bare name.
     */
    public static final int banner_buy_features = 2130903075;
    public static final int banner_buy_features_bn = 2130903076;
    public static final int banner_like_or_not = 2130903077;
    public static final int banner_membership = 2130903078;
    public static final int banner_membership_bn = 2130903079;
    public static final int banner_membership_profile = 2130903080;
    public static final int banner_user_profile_looking_for = 2130903081;
    public static final int button_navigation = 2130903082;
    public static final int button_navigation_like_or_not = 2130903083;
    public static final int chat_mp4_msg_layout = 2130903084;
    /**
     * Names beginning with com_facebook_ sit in the same sequence as the rest, from 2130903085 to
     * 2130903089, and are plain ints like every other value in this table.
     */
    public static final int com_facebook_activity_layout = 2130903085;
    public static final int com_facebook_device_auth_dialog_fragment = 2130903086;
    public static final int com_facebook_login_fragment = 2130903087;
    public static final int com_facebook_smart_device_dialog_fragment = 2130903088;
    public static final int com_facebook_tooltip_bubble = 2130903089;
    public static final int communication_payment_layer = 2130903090;
    public static final int communication_payment_layer_ms = 2130903091;
    public static final int communication_payment_layer_photo_send = 2130903092;
    public static final int connector_who_liked_me_empty_layouts_view = 2130903093;
    /**
     * The design_ group spans 2130903094 to 2130903107, fourteen consecutive entries, one per
     * line.
     */
    public static final int design_bottom_navigation_item = 2130903094;
    public static final int design_bottom_sheet_dialog = 2130903095;
    public static final int design_layout_snackbar = 2130903096;
    public static final int design_layout_snackbar_include = 2130903097;
    public static final int design_layout_tab_icon = 2130903098;
    public static final int design_layout_tab_text = 2130903099;
    public static final int design_menu_item_action_area = 2130903100;
    public static final int design_navigation_item = 2130903101;
    public static final int design_navigation_item_header = 2130903102;
    public static final int design_navigation_item_separator = 2130903103;
    public static final int design_navigation_item_subheader = 2130903104;
    public static final int design_navigation_menu = 2130903105;
    public static final int design_navigation_menu_item = 2130903106;
    public static final int design_text_input_password_icon = 2130903107;
    /**
     * The dialog_ group starts at 2130903108 and stays consecutive up to dialog_send_flirtcast at
     * 2130903128.
     */
    public static final int dialog_age_picker = 2130903108;
    public static final int dialog_age_range = 2130903109;
    public static final int dialog_audience_ad = 2130903110;
    public static final int dialog_choose_payment_method = 2130903111;
    public static final int dialog_date_picker = 2130903112;
    public static final int dialog_default = 2130903113;
    public static final int dialog_discount = 2130903114;
    public static final int dialog_edit_description = 2130903115;
    public static final int dialog_funnel_screenname = 2130903116;
    public static final int dialog_gender_selection = 2130903117;
    public static final int dialog_go_to_features = 2130903118;
    public static final int dialog_group_chat_banner = 2130903119;
    public static final int dialog_incognito = 2130903120;
    public static final int dialog_instagram_auth = 2130903121;
    public static final int dialog_mutual_like = 2130903122;
    public static final int dialog_profile_properties = 2130903123;
    public static final int dialog_promo_code = 2130903124;
    public static final int dialog_remarketing = 2130903125;
    public static final int dialog_reported_profile = 2130903126;
    public static final int dialog_send_flirtbomb = 2130903127;
    public static final int dialog_send_flirtcast = 2130903128;
    /**
     * This is the first step of two in the table: the line above holds 2130903128 and this line
     * holds 2130903130, so 2130903129 matches no name here. Code that maps a number back to a
     * name, or walks the range by adding one, must treat such numbers as absent. It cannot assume
     * that every value between the first and the last has a constant.
     */
    public static final int dialog_tutorial = 2130903130;
    public static final int dialog_womens_free_membership = 2130903131;
    public static final int empty_view_billing_history = 2130903132;
    public static final int empty_view_search_result_no_matches = 2130903133;
    /**
     * The values are plain int literals, so they can serve directly as case labels in a switch
     * over an identifier. Duplicate labels would not compile, and since the values strictly rise
     * down the list, no two constants here share a value.
     */
    public static final int exo_playback_control_view = 2130903134;
    public static final int exo_simple_player_view = 2130903135;
    public static final int favorites_empty_view = 2130903136;
    public static final int fb_upload_photo_album_name = 2130903137;
    public static final int fb_upload_photo_grid_item = 2130903138;
    public static final int footer_payment_banner = 2130903139;
    public static final int footer_remarketing_banner_view = 2130903140;
    public static final int footer_report_user = 2130903141;
    /**
     * The fragment_ group is the longest run in the table. It starts at 2130903142 and, apart from
     * one step of two below, rises by ones through fragment_who_liked_me at 2130903227.
     */
    public static final int fragment_activities = 2130903142;
    public static final int fragment_activities_list = 2130903143;
    public static final int fragment_app_offer = 2130903144;
    public static final int fragment_auth = 2130903145;
    public static final int fragment_auth_bn = 2130903146;
    public static final int fragment_black_list = 2130903147;
    public static final int fragment_card_like_or_not = 2130903148;
    public static final int fragment_change_email = 2130903149;
    public static final int fragment_change_location = 2130903150;
    public static final int fragment_change_password = 2130903151;
    public static final int fragment_change_screenname = 2130903152;
    public static final int fragment_chat = 2130903153;
    public static final int fragment_choose_payment_method = 2130903154;
    /**
     * This is the second step of two: fragment_choose_payment_method holds 2130903154 and this
     * line holds 2130903156, leaving 2130903155 without a name. From here the values again rise by
     * one per line until the next skip.
     */
    public static final int fragment_communication_lists = 2130903156;
    public static final int fragment_communications = 2130903157;
    public static final int fragment_communications_active_chat = 2130903158;
    public static final int fragment_communications_active_chat_photos = 2130903159;
    public static final int fragment_communications_chat_rooms = 2130903160;
    public static final int fragment_communications_private_list = 2130903161;
    public static final int fragment_communications_users_list = 2130903162;
    public static final int fragment_contact_us = 2130903163;
    public static final int fragment_favorites = 2130903164;
    public static final int fragment_favorites_container = 2130903165;
    public static final int fragment_host = 2130903166;
    /**
     * The fragment_inapp_ names occupy 2130903167 through 2130903174, eight consecutive
     * identifiers, one per line.
     */
    public static final int fragment_inapp_payment_fail_fragment = 2130903167;
    public static final int fragment_inapp_payment_process_exclusive_fragment = 2130903168;
    public static final int fragment_inapp_payment_process_features_fragment = 2130903169;
    public static final int fragment_inapp_payment_process_free_to_communicate_fragment = 2130903170;
    public static final int fragment_inapp_payment_process_funnel_offer = 2130903171;
    public static final int fragment_inapp_payment_process_standard_fragment = 2130903172;
    public static final int fragment_inapp_payment_process_vip_fragment = 2130903173;
    public static final int fragment_inapp_payment_success_fragment = 2130903174;
    public static final int fragment_incognito = 2130903175;
    public static final int fragment_like_or_not = 2130903176;
    public static final int fragment_like_users = 2130903177;
    public static final int fragment_list = 2130903178;
    public static final int fragment_login = 2130903179;
    public static final int fragment_login_bn = 2130903180;
    public static final int fragment_markers = 2130903181;
    public static final int fragment_matches = 2130903182;
    public static final int fragment_matches_content = 2130903183;
    public static final int fragment_membership = 2130903184;
    public static final int fragment_membership_la = 2130903185;
    public static final int fragment_membeship_new = 2130903186;
    public static final int fragment_notification_settings_list = 2130903187;
    public static final int fragment_one_step_registration = 2130903188;
    public static final int fragment_own_photos_pager = 2130903189;
    public static final int fragment_own_profile_cpd = 2130903190;
    public static final int fragment_own_profile_fd = 2130903191;
    public static final int fragment_own_properties = 2130903192;
    public static final int fragment_own_properties_ufd = 2130903193;
    public static final int fragment_payment_web = 2130903194;
    public static final int fragment_photos_grid = 2130903195;
    public static final int fragment_photos_grid_fd = 2130903196;
    public static final int fragment_push_notification_settings = 2130903197;
    public static final int fragment_quiz_answers = 2130903198;
    public static final int fragment_quiz_invites = 2130903199;
    public static final int fragment_quizes = 2130903200;
    public static final int fragment_registration_bn = 2130903201;
    public static final int fragment_report_user = 2130903202;
    public static final int fragment_retrieve_password = 2130903203;
    public static final int fragment_retrieve_password_bn = 2130903204;
    public static final int fragment_safe_mode = 2130903205;
    public static final int fragment_search_criterias = 2130903206;
    public static final int fragment_search_main = 2130903207;
    public static final int fragment_search_params_advanced = 2130903208;
    public static final int fragment_search_params_location = 2130903209;
    public static final int fragment_search_result_grid = 2130903210;
    public static final int fragment_search_results_list = 2130903211;
    public static final int fragment_settings = 2130903212;
    public static final int fragment_settings_list = 2130903213;
    public static final int fragment_start = 2130903214;
    public static final int fragment_start_la = 2130903215;
    public static final int fragment_terms_and_conditions = 2130903216;
    public static final int fragment_tutorial_pane = 2130903217;
    public static final int fragment_upload_photo_from_fb = 2130903218;
    public static final int fragment_upload_photo_from_instagram = 2130903219;
    public static final int fragment_user_basic_fd = 2130903220;
    /**
     * fragment_user_basic_fd and fragment_user_basics_fd are distinct constants one apart, at
     * 2130903220 and 2130903221. The shorter name comes first because the underscore sorts before
     * the letter s.
     */
    public static final int fragment_user_basics_fd = 2130903221;
    public static final int fragment_user_info = 2130903222;
    public static final int fragment_user_info_ms = 2130903223;
    public static final int fragment_user_photos_pager = 2130903224;
    public static final int fragment_user_profile_cpd = 2130903225;
    public static final int fragment_user_profile_fd = 2130903226;
    public static final int fragment_who_liked_me = 2130903227;
    /**
     * From here the prefixes change often (gallery_item_, grid_item_, header_ and others), but the
     * values keep rising by one per line without a skip until list_item_search_fb_ad_header at
     * 2130903283.
     */
    public static final int gallery_item_chat_photo = 2130903228;
    public static final int gallery_item_user_photo = 2130903229;
    public static final int grid_item_favorites_fb_ad_rep = 2130903230;
    public static final int grid_item_search_fb_ad = 2130903231;
    public static final int grid_item_search_fb_ad_big = 2130903232;
    public static final int grid_item_search_fb_ad_small = 2130903233;
    public static final int grid_item_search_result = 2130903234;
    public static final int grid_item_search_result_split = 2130903235;
    public static final int grid_item_square_photo = 2130903236;
    public static final int grid_item_user_photo = 2130903237;
    public static final int grid_item_who_liked_me = 2130903238;
    public static final int header_photos_grid = 2130903239;
    public static final int horizontal_advanced_section = 2130903240;
    public static final int instagram_upload_photo_grid_item = 2130903241;
    public static final int item_activity_feature_banner = 2130903242;
    public static final int item_list_profile_property = 2130903243;
    public static final int item_list_search_user_photo = 2130903244;
    public static final int item_recent_photo = 2130903245;
    public static final int item_search_feature_banner = 2130903246;
    public static final int item_spinner_drop_down = 2130903247;
    public static final int item_spinner_flirtcast = 2130903248;
    /**
     * The blurred and non-blurred photo layer identifiers, 2130903249 and 2130903250, are
     * neighbours only because of sorting; nothing here links one to the other.
     */
    public static final int item_user_profile_photo_with_blurred_payment_layer = 2130903249;
    public static final int item_user_profile_photo_with_payment_layer = 2130903250;
    public static final int layout_add_photo = 2130903251;
    public static final int layout_card_adapter_item = 2130903252;
    public static final int layout_like_or_not_adapter_item = 2130903253;
    public static final int layout_own_basics_empty_view_fd = 2130903254;
    public static final int layout_payment_banner_like_or_not = 2130903255;
    public static final int layout_tutorial = 2130903256;
    public static final int layout_user_basics_empty_view_fd = 2130903257;
    public static final int left_menu_header = 2130903258;
    public static final int like_or_not_viewpager_photo = 2130903259;
    public static final int list_item_activities = 2130903260;
    public static final int list_item_activities_fb_ad = 2130903261;
    public static final int list_item_activities_fb_ad_rep = 2130903262;
    public static final int list_item_advanced_search_item = 2130903263;
    public static final int list_item_advanced_search_title = 2130903264;
    public static final int list_item_communications_chat_room = 2130903265;
    public static final int list_item_communications_image_message = 2130903266;
    public static final int list_item_communications_image_message_self = 2130903267;
    /**
     * The message variants below are separate constants: the plain form at 2130903268, _self at
     * 2130903269, _self_with_mp4 at 2130903270 and _with_mp4 at 2130903273. They are not one base
     * value plus fixed offsets, and the sticker entries sit between them only through alphabetical
     * order.
     */
    public static final int list_item_communications_message = 2130903268;
    public static final int list_item_communications_message_self = 2130903269;
    public static final int list_item_communications_message_self_with_mp4 = 2130903270;
    public static final int list_item_communications_message_sticker = 2130903271;
    public static final int list_item_communications_message_sticker_self = 2130903272;
    public static final int list_item_communications_message_with_mp4 = 2130903273;
    public static final int list_item_communications_private_chats = 2130903274;
    public static final int list_item_favorites = 2130903275;
    public static final int list_item_matches = 2130903276;
    public static final int list_item_multiple_choice = 2130903277;
    public static final int list_item_own_profile_header = 2130903278;
    public static final int list_item_push_notification_setting = 2130903279;
    public static final int list_item_report_reason = 2130903280;
    public static final int list_item_search_body_fd = 2130903281;
    public static final int list_item_search_fb_ad = 2130903282;
    public static final int list_item_search_fb_ad_header = 2130903283;
    /**
     * This is the third step of two: the line above holds 2130903283 and this line holds
     * 2130903285, so 2130903284 belongs to no constant here. This name and list_item_settings on
     * the next line are separate identifiers one apart.
     */
    public static final int list_item_setting_notification = 2130903285;
    public static final int list_item_settings = 2130903286;
    public static final int list_item_text = 2130903287;
    public static final int login_variant_dropdown_row = 2130903288;
    public static final int login_variant_row = 2130903289;
    public static final int looking_for_remarketing_banner_container = 2130903290;
    public static final int matches_empty_view = 2130903291;
    public static final int message_date = 2130903292;
    public static final int message_status_promotion = 2130903293;
    /**
     * The six messenger_button_send_ variants take 2130903294 through 2130903299. Each colour and
     * size pairing has its own value, and no arithmetic link between them is defined.
     */
    public static final int messenger_button_send_blue_large = 2130903294;
    public static final int messenger_button_send_blue_round = 2130903295;
    public static final int messenger_button_send_blue_small = 2130903296;
    public static final int messenger_button_send_white_large = 2130903297;
    public static final int messenger_button_send_white_round = 2130903298;
    public static final int messenger_button_send_white_small = 2130903299;
    /**
     * The notification_ group holds eighteen consecutive identifiers, from 2130903300 to
     * 2130903317.
     */
    public static final int notification_action = 2130903300;
    public static final int notification_action_tombstone = 2130903301;
    public static final int notification_base = 2130903302;
    public static final int notification_container = 2130903303;
    public static final int notification_media_action = 2130903304;
    public static final int notification_media_cancel_action = 2130903305;
    public static final int notification_statusbar = 2130903306;
    public static final int notification_template_big_media = 2130903307;
    public static final int notification_template_big_media_custom = 2130903308;
    public static final int notification_template_big_media_narrow = 2130903309;
    public static final int notification_template_big_media_narrow_custom = 2130903310;
    public static final int notification_template_custom_big = 2130903311;
    public static final int notification_template_icon_group = 2130903312;
    public static final int notification_template_lines_media = 2130903313;
    public static final int notification_template_media = 2130903314;
    public static final int notification_template_media_custom = 2130903315;
    public static final int notification_template_part_chronometer = 2130903316;
    public static final int notification_template_part_time = 2130903317;
    public static final int payment_benefits_page = 2130903318;
    public static final int photo_upload_motivation_layer = 2130903319;
    public static final int properties_list_header_bn = 2130903320;
    /**
     * The quiz_ names run from 2130903321 through 2130903328. quiz_card_congrats_layout comes
     * before quiz_card_layout because c sorts before l.
     */
    public static final int quiz_answer_both = 2130903321;
    public static final int quiz_answer_my = 2130903322;
    public static final int quiz_answer_stats = 2130903323;
    public static final int quiz_card_congrats_layout = 2130903324;
    public static final int quiz_card_layout = 2130903325;
    public static final int quiz_fullscreen_banner = 2130903326;
    public static final int quiz_list = 2130903327;
    public static final int quiz_widget = 2130903328;
    public static final int reported_user_info = 2130903329;
    public static final int reported_user_layer = 2130903330;
    public static final int row_payment_history = 2130903331;
    public static final int row_payment_subscription = 2130903332;
    public static final int safemode_in_search_layout = 2130903333;
    public static final int search_list_item_header = 2130903334;
    public static final int search_params_city_variant_row = 2130903335;
    /**
     * The section_ group starts at 2130903336 and runs to section_who_liked_me_banner at
     * 2130903380, rising by one except at the step right after section_left_menu.
     */
    public static final int section_advanced_search_buttons = 2130903336;
    public static final int section_dialog_buttons = 2130903337;
    public static final int section_fab_upload_photo = 2130903338;
    public static final int section_gender_selector = 2130903339;
    public static final int section_gender_selector_material = 2130903340;
    public static final int section_inapp_feature = 2130903341;
    public static final int section_inapp_membership = 2130903342;
    public static final int section_inapp_trial_counter = 2130903343;
    public static final int section_left_menu = 2130903344;
    /**
     * This is the fourth step of two: section_left_menu holds 2130903344 and this line holds
     * 2130903346, so 2130903345 names nothing here.
     */
    public static final int section_like_or_not_payment_motivation = 2130903346;
    public static final int section_loading_view = 2130903347;
    public static final int section_login = 2130903348;
    public static final int section_login_input = 2130903349;
    public static final int section_login_input_material = 2130903350;
    public static final int section_matches_user_photo = 2130903351;
    public static final int section_membership = 2130903352;
    public static final int section_membership_new = 2130903353;
    public static final int section_message_round_user_avatar = 2130903354;
    public static final int section_message_user_avatar = 2130903355;
    public static final int section_private_chat_list_back_view = 2130903356;
    public static final int section_private_chat_list_front_view = 2130903357;
    public static final int section_reg_social = 2130903358;
    public static final int section_reg_social_bn = 2130903359;
    public static final int section_safe_mode = 2130903360;
    public static final int section_search_gender_selector = 2130903361;
    public static final int section_search_params_location = 2130903362;
    public static final int section_search_params_location_material = 2130903363;
    public static final int section_search_user_actions = 2130903364;
    public static final int section_search_user_actions_split = 2130903365;
    public static final int section_send_photo_menu = 2130903366;
    public static final int section_sender_simple = 2130903367;
    public static final int section_sent_photo_blocked = 2130903368;
    public static final int section_sent_photo_image = 2130903369;
    public static final int section_sent_photo_reported = 2130903370;
    public static final int section_sent_photo_tap_to_open = 2130903371;
    public static final int section_sent_photo_up_to_view = 2130903372;
    public static final int section_smiles_stickers_pager = 2130903373;
    public static final int section_stickers_grid = 2130903374;
    public static final int section_tutorial_step = 2130903375;
    public static final int section_up_to_send_photo_banner = 2130903376;
    public static final int section_upload_photo_buttons_bn = 2130903377;
    public static final int section_user_photos_list = 2130903378;
    public static final int section_viewpager_photo = 2130903379;
    public static final int section_who_liked_me_banner = 2130903380;
    public static final int select_dialog_item_material = 2130903381;
    public static final int select_dialog_multichoice_material = 2130903382;
    public static final int select_dialog_singlechoice_material = 2130903383;
    public static final int send_flirtcast = 2130903384;
    /**
     * This is the fifth and last step of two: send_flirtcast holds 2130903384 and this line holds
     * 2130903386, leaving 2130903385 unnamed. The remaining lines rise by one to the end.
     */
    public static final int side_menu_item = 2130903386;
    public static final int side_menu_item_grid = 2130903387;
    public static final int spinner_item_search = 2130903388;
    public static final int start_animate_container = 2130903389;
    public static final int start_animate_container_bn = 2130903390;
    public static final int support_simple_spinner_dropdown_item = 2130903391;
    public static final int tab_view_layout = 2130903392;
    public static final int toolbar_default_view = 2130903393;
    public static final int tutorial_tab_view_layout = 2130903394;
    public static final int user_base_photo_layout = 2130903395;
    public static final int user_profile_badges = 2130903396;
    public static final int user_rounded_photo_layout = 2130903397;
    public static final int user_zoomable_photo_layout = 2130903398;
    /**
     * The view_ entries take 2130903399 to 2130903401 and come before the who_liked_me_ names
     * because v sorts before w.
     */
    public static final int view_facebook_register_button = 2130903399;
    public static final int view_forgot_link = 2130903400;
    public static final int view_stickers_grid = 2130903401;
    public static final int who_liked_me_empty_not_paid_view = 2130903402;
    public static final int who_liked_me_empty_view = 2130903403;
    public static final int widget_horizontal_photos_list_single_focus = 2130903404;
    public static final int widget_like_or_not_actions = 2130903405;
    public static final int widget_like_or_not_card_actions = 2130903406;
    public static final int widget_search_list_single_photo = 2130903407;
    /**
     * This is the highest value in the table, 2130903408. It is still 16580239 below the largest
     * int, so every constant here is a positive int and can be compared or sorted by value without
     * overflow.
     */
    public static final int widget_search_params_filter_checktext = 2130903408;
}
