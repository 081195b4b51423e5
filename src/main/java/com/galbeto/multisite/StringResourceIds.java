/*
 * Defines 1147 named int constants, one per field, so other code can use a value by name instead
 * of writing out the number. There are no methods and no mutable state, and no call order applies.
 * Each field is a compile-time constant that callers read directly. Fields are listed in plain
 * character-code order of their names: capitals sort before lower case, and digits and capitals
 * sort before '_'. Values rise with that order only inside separate runs, so a field's position in
 * the list says little about its number.
 */
package com.galbeto.multisite;

/**
 * The class is final, so no subclass can add or shadow fields. It declares no constructor, so Java
 * supplies an implicit public no-argument one, but an instance holds nothing because every member
 * is static. Every field is a static final int initialised with a literal, so the compiler copies
 * the number into each class that reads it. Changing a value here therefore has no effect on
 * callers that are already compiled until they are rebuilt as well.
 */
public final class StringResourceIds {
    /**
     * Features_page, Payment_page_Package_name, Payment_page_benefits_slider and UFD come first
     * only because capital letters sort before lower case. Their values go from 2131231546 to
     * 2131231549, one apart, and follow straight on from who_liked_me (2131231545) near the end of
     * the list, not from about (2131230792) near the start.
     */
    public static final int Features_page = 2131231546;
    public static final int Payment_page_Package_name = 2131231547;
    public static final int Payment_page_benefits_slider = 2131231548;
    /**
     * UFD is referenced by this exact name. A rename has to be made at every use at the same time,
     * or the callers stop compiling.
     */
    public static final int UFD = 2131231549;
    /**
     * The four VideoView_ fields hold 2131231696 to 2131231699 in name order, and
     * abc_font_family_body_1_material follows at 2131231700. Numbering continues across name
     * prefixes rather than starting again for each one.
     */
    public static final int VideoView_error_button = 2131231696;
    public static final int VideoView_error_text_invalid_progressive_playback = 2131231697;
    public static final int VideoView_error_text_unknown = 2131231698;
    public static final int VideoView_error_title = 2131231699;
    /**
     * 2131230720 is the smallest value in the class. From here up to 2131230791, values rise by
     * one in name order across a fixed set: the abc_ fields other than the font-family ones, the
     * com_facebook_ fields without a gender suffix, the common_ fields, the exo_controls_ fields,
     * then messenger_send_button_text, search_menu_title and
     * status_bar_notification_info_overflow. Worked check: abc_capital_on is 2131230729 and
     * abc_search_hint is 2131230730, even though twelve abc_font_family_ fields sit between them
     * in the list.
     */
    public static final int abc_action_bar_home_description = 2131230720;
    public static final int abc_action_bar_home_description_format = 2131230721;
    public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
    public static final int abc_action_bar_up_description = 2131230723;
    public static final int abc_action_menu_overflow_description = 2131230724;
    public static final int abc_action_mode_done = 2131230725;
    public static final int abc_activity_chooser_view_see_all = 2131230726;
    public static final int abc_activitychooserview_choose_application = 2131230727;
    public static final int abc_capital_off = 2131230728;
    public static final int abc_capital_on = 2131230729;
    /**
     * The twelve abc_font_family_ fields take 2131231700 to 2131231711, almost a thousand above
     * the other abc_ values. A test of whether a value is between 2131230720 and 2131230738
     * therefore finds every other abc_ field but none of these twelve.
     */
    public static final int abc_font_family_body_1_material = 2131231700;
    public static final int abc_font_family_body_2_material = 2131231701;
    public static final int abc_font_family_button_material = 2131231702;
    public static final int abc_font_family_caption_material = 2131231703;
    public static final int abc_font_family_display_1_material = 2131231704;
    public static final int abc_font_family_display_2_material = 2131231705;
    public static final int abc_font_family_display_3_material = 2131231706;
    public static final int abc_font_family_display_4_material = 2131231707;
    public static final int abc_font_family_headline_material = 2131231708;
    public static final int abc_font_family_menu_material = 2131231709;
    public static final int abc_font_family_subhead_material = 2131231710;
    public static final int abc_font_family_title_material = 2131231711;
    public static final int abc_search_hint = 2131230730;
    public static final int abc_searchview_description_clear = 2131230731;
    public static final int abc_searchview_description_query = 2131230732;
    public static final int abc_searchview_description_search = 2131230733;
    public static final int abc_searchview_description_submit = 2131230734;
    public static final int abc_searchview_description_voice = 2131230735;
    public static final int abc_shareactionprovider_share_with = 2131230736;
    public static final int abc_shareactionprovider_share_with_application = 2131230737;
    public static final int abc_toolbar_collapse_description = 2131230738;
    /**
     * A long run starts here at 2131230792 and climbs by one per name in name order, passing over
     * names whose values were placed in other runs. For example, about is 2131230792,
     * action_chat_normal is 2131230793 and add_photos is 2131230798. add_selected is 2131230799
     * even though two add_photos_banner_ fields sit before it in the list, because those two hold
     * 2131231633 and 2131231634.
     */
    public static final int about = 2131230792;
    public static final int action_chat_normal = 2131230793;
    public static final int action_wink_normal = 2131230794;
    public static final int activate_feature = 2131230795;
    public static final int active_chat_empty_text = 2131230796;
    public static final int add_photo = 2131230797;
    public static final int add_photos = 2131230798;
    /**
     * add_photos_banner_buy_button, add_photos_banner_buy_prompt and add_three_photos_prompt hold
     * 2131231633, 2131231634 and 2131231635. The three values are consecutive even though
     * add_selected and add_your_main_photo fall between them in name order.
     */
    public static final int add_photos_banner_buy_button = 2131231633;
    public static final int add_photos_banner_buy_prompt = 2131231634;
    public static final int add_selected = 2131230799;
    public static final int add_three_photos_prompt = 2131231635;
    public static final int add_your_main_photo = 2131230800;
    public static final int added_to_favorites = 2131230801;
    public static final int added_to_friends = 2131230802;
    /**
     * adwordrs_conversion_id (2131231712) and conversion_id (2131231730) are separate fields with
     * different numbers. The same applies to adwordrs_label (2131231713) and conversion_label
     * (2131231731). Code that expects one of these cannot be given the other.
     */
    public static final int adwordrs_conversion_id = 2131231712;
    public static final int adwordrs_label = 2131231713;
    public static final int african_american = 2131230803;
    public static final int age_format = 2131230804;
    public static final int agnostic = 2131230805;
    public static final int all = 2131230806;
    public static final int all_fb_photos_have_been_uploaded = 2131230807;
    public static final int already_registered = 2131230808;
    /**
     * amazon_market_prefix is 2131231714 and google_market_prefix is 2131231774. Nothing in the
     * class connects the two, so a caller that picks between them has to name each field itself.
     */
    public static final int amazon_market_prefix = 2131231714;
    public static final int answer = 2131230809;
    public static final int antiscam_safe_dating = 2131230810;
    public static final int antiscam_terms = 2131230811;
    public static final int antiscam_warning_part1 = 2131230812;
    public static final int antiscam_warning_part2 = 2131230813;
    public static final int any_profession = 2131230814;
    public static final int app_is_downloading = 2131230815;
    /**
     * app_name (2131231715) belongs to the upper run, which rises in name order from 2131231700 up
     * to zong_action_filter at 2131231903. app_is_downloading, two lines above it, is in the lower
     * run at 2131230815, so names that sit next to each other in the list can be about nine
     * hundred apart in value.
     */
    public static final int app_name = 2131231715;
    public static final int app_of_the_day = 2131230816;
    public static final int appbar_scrolling_view_behavior = 2131231716;
    public static final int apply = 2131231717;
    /**
     * Like every field here, appsflyer_key holds an int and nothing more. Whatever text or setting
     * the int refers to is stored outside this class.
     */
    public static final int appsflyer_key = 2131231718;
    public static final int asian = 2131230817;
    public static final int ask_for_a_photo = 2131230818;
    public static final int ask_for_a_photo_sent = 2131230819;
    public static final int ask_for_a_photo_upload_photo = 2131230820;
    public static final int atheist = 2131230821;
    public static final int average = 2131230822;
    /**
     * optional is 2131231528 and back is 2131231529, so optional has the lower value even though
     * back comes first by name. From back onward to who_liked_me (2131231545), values follow name
     * order again: three error_message_ fields, like_or_not_undo, liked_me, liked_you_next,
     * no_activity_yet, the two play_likebook fields, two safe_mode_ text fields and the four
     * visitor fields.
     */
    public static final int back = 2131231529;
    public static final int bald_shaven = 2131230823;
    public static final int banner_are_you_ready_for_more = 2131230824;
    public static final int banner_communicate = 2131230825;
    public static final int banner_communicate_profile = 2131230826;
    public static final int banner_homepage_in_a_community = 2131230827;
    public static final int banner_homepage_tap_to_get = 2131230828;
    public static final int banner_homepage_tap_to_start = 2131230829;
    public static final int banner_looking_for = 2131230830;
    public static final int banner_payment_like_or_not_features = 2131230831;
    /**
     * banner_payment_like_or_not_features_new is 2131231719 and
     * banner_payment_like_or_not_features is 2131230831. The _new value cannot be worked out from
     * the other by adding a fixed offset.
     */
    public static final int banner_payment_like_or_not_features_new = 2131231719;
    public static final int banner_payment_like_or_not_membership = 2131230832;
    public static final int banner_payment_profile_photos_button = 2131230833;
    public static final int banner_payment_profile_photos_tap_here = 2131230834;
    public static final int banner_payment_profile_photos_upgrade_account = 2131230835;
    /**
     * become_full_member_to_view_it (2131230836) and become_full_member_to_view_photo (2131230837)
     * are next to each other because their names differ only after the shared prefix. The lower
     * run keeps this rule across the whole banner_ and benefit_ block around them.
     */
    public static final int become_full_member_to_view_it = 2131230836;
    public static final int become_full_member_to_view_photo = 2131230837;
    public static final int benefit_chat = 2131230838;
    public static final int benefit_incognito = 2131230839;
    public static final int benefit_photo = 2131230840;
    public static final int benefit_save_mode = 2131230841;
    public static final int benefit_who_liked = 2131230842;
    public static final int benefits_of_platinum_status = 2131230843;
    public static final int birth_date = 2131230844;
    public static final int birth_date_not_allowed = 2131230845;
    public static final int bisexual = 2131230846;
    public static final int black = 2131230847;
    public static final int block = 2131230848;
    public static final int blonde = 2131230849;
    public static final int blue = 2131230850;
    public static final int body = 2131230851;
    public static final int bottom_sheet_behavior = 2131231720;
    public static final int brown = 2131230852;
    public static final int browse_matches = 2131230853;
    public static final int brunette_brown = 2131230854;
    public static final int buddhist = 2131230855;
    /**
     * build is 2131230856 and build_USA is 2131230857, so the base field comes first and the
     * regional one is one higher. The same pattern holds for children (2131230871 and 2131230872),
     * hair_color with _GBR (2131231029 and 2131231030), height (2131231033 and 2131231034),
     * marital_status, religion and smoke. drink puts drink_GBR between its base and drink_USA:
     * 2131230959, 2131230960, 2131230961.
     */
    public static final int build = 2131230856;
    public static final int build_USA = 2131230857;
    public static final int buy = 2131230858;
    public static final int camera = 2131230859;
    /**
     * can is used under exactly this name. Its value is 2131231721 in the upper run, between
     * bottom_sheet_behavior (2131231720) and character_counter_pattern (2131231722).
     */
    public static final int can = 2131231721;
    public static final int cant_access_camera = 2131230860;
    public static final int capture_avatar_title = 2131230861;
    public static final int catholic = 2131230862;
    public static final int caucasian_white = 2131230863;
    public static final int change_email = 2131230864;
    public static final int character_counter_pattern = 2131231722;
    public static final int chat_action_chat_rooms = 2131230865;
    public static final int chat_action_private_chats = 2131230866;
    public static final int chat_list_empty = 2131230867;
    public static final int chat_participants = 2131230868;
    public static final int chat_send_message = 2131230869;
    /**
     * chatroom_empty_screenname_dummy is 2131231723 and the next field, contact_us_address, is
     * 2131231725, a step of two. Within a run, neighbouring fields are usually one apart but are
     * not guaranteed to be.
     */
    public static final int chatroom_empty_screenname_dummy = 2131231723;
    public static final int check_all = 2131230870;
    public static final int children = 2131230871;
    public static final int children_USA = 2131230872;
    public static final int choose_your_gender = 2131230873;
    public static final int choose_your_payment_method = 2131230874;
    public static final int christian = 2131230875;
    public static final int city = 2131230876;
    public static final int college = 2131230877;
    public static final int college_graduate = 2131230878;
    /**
     * The com_facebook_ fields without a gender suffix take 2131230739 to 2131230761 in name
     * order, starting one after abc_toolbar_collapse_description (2131230738). The gendered
     * _f1gender and _m2gender variants of those names are numbered in other ranges.
     */
    public static final int com_facebook_device_auth_instructions = 2131230739;
    public static final int com_facebook_image_download_unknown_error = 2131230740;
    public static final int com_facebook_internet_permission_error_message = 2131230741;
    public static final int com_facebook_internet_permission_error_title = 2131230742;
    public static final int com_facebook_like_button_liked = 2131230743;
    public static final int com_facebook_like_button_not_liked = 2131230744;
    public static final int com_facebook_loading = 2131230745;
    public static final int com_facebook_loginview_cancel_action = 2131230746;
    public static final int com_facebook_loginview_log_in_button = 2131230747;
    public static final int com_facebook_loginview_log_in_button_continue = 2131230748;
    /**
     * Every _m2gender field here is exactly one above its _f1gender twin, 2131231614 against
     * 2131231613 in this case. Each of the 11 pairs also has a base field without a suffix, but
     * the distance from base to variant changes from pair to pair: 865 for log_in_button_continue
     * (2131230748 to 2131231613), 866 for log_out_button (2131230751 to 2131231617) and 798 for
     * logged_in_using_facebook. A variant can only be reached by naming its field.
     */
    public static final int com_facebook_loginview_log_in_button_continue_f1gender = 2131231613;
    public static final int com_facebook_loginview_log_in_button_continue_m2gender = 2131231614;
    public static final int com_facebook_loginview_log_in_button_long = 2131230749;
    public static final int com_facebook_loginview_log_out_action = 2131230750;
    public static final int com_facebook_loginview_log_out_action_f1gender = 2131231615;
    public static final int com_facebook_loginview_log_out_action_m2gender = 2131231616;
    public static final int com_facebook_loginview_log_out_button = 2131230751;
    public static final int com_facebook_loginview_log_out_button_f1gender = 2131231617;
    public static final int com_facebook_loginview_log_out_button_m2gender = 2131231618;
    public static final int com_facebook_loginview_logged_in_as = 2131230752;
    public static final int com_facebook_loginview_logged_in_as_f1gender = 2131231619;
    public static final int com_facebook_loginview_logged_in_as_m2gender = 2131231620;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131230753;
    /**
     * This pair, 2131231551 and 2131231552, is the only one of the 11 gendered pairs outside
     * 2131231613 to 2131231632. It sits between packages (2131231550) and
     * cs_cancel_confirm_request_make_choice (2131231553).
     */
    public static final int com_facebook_loginview_logged_in_using_facebook_f1gender = 2131231551;
    public static final int com_facebook_loginview_logged_in_using_facebook_m2gender = 2131231552;
    public static final int com_facebook_send_button_text = 2131230754;
    public static final int com_facebook_send_button_text_f1gender = 2131231621;
    public static final int com_facebook_send_button_text_m2gender = 2131231622;
    public static final int com_facebook_share_button_text = 2131230755;
    public static final int com_facebook_share_button_text_f1gender = 2131231623;
    public static final int com_facebook_share_button_text_m2gender = 2131231624;
    public static final int com_facebook_smart_device_instructions = 2131230756;
    public static final int com_facebook_smart_device_instructions_or = 2131230757;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131230758;
    public static final int com_facebook_smart_login_confirmation_cancel_f1gender = 2131231625;
    public static final int com_facebook_smart_login_confirmation_cancel_m2gender = 2131231626;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131230759;
    public static final int com_facebook_smart_login_confirmation_continue_as_f1gender = 2131231627;
    public static final int com_facebook_smart_login_confirmation_continue_as_m2gender = 2131231628;
    public static final int com_facebook_smart_login_confirmation_title = 2131230760;
    public static final int com_facebook_smart_login_confirmation_title_f1gender = 2131231629;
    public static final int com_facebook_smart_login_confirmation_title_m2gender = 2131231630;
    public static final int com_facebook_tooltip_default = 2131230761;
    public static final int com_facebook_tooltip_default_f1gender = 2131231631;
    public static final int com_facebook_tooltip_default_m2gender = 2131231632;
    /**
     * The ten comment_event_counter_ fields fill 2131231636 to 2131231645 in name order, so
     * comment and comments are 2131231636 and 2131231637, and like and likes are 2131231638 and
     * 2131231639. people (2131231640) comes before person (2131231641) because 'o' sorts before
     * 'r'. The singular form is therefore not always the lower value of its pair.
     */
    public static final int comment_event_counter_comment = 2131231636;
    public static final int comment_event_counter_comments = 2131231637;
    public static final int comment_event_counter_like = 2131231638;
    public static final int comment_event_counter_likes = 2131231639;
    public static final int comment_event_counter_people = 2131231640;
    public static final int comment_event_counter_person = 2131231641;
    public static final int comment_event_counter_photo = 2131231642;
    public static final int comment_event_counter_pin = 2131231643;
    public static final int comment_event_counter_pins = 2131231644;
    public static final int comment_event_counter_status = 2131231645;
    /**
     * All 20 common_ fields hold 2131230762 to 2131230781. The 16 common_google_play_services_
     * fields come first, then common_open_on_phone and the two common_signin_button_text fields,
     * all still in name order.
     */
    public static final int common_google_play_services_enable_button = 2131230762;
    public static final int common_google_play_services_enable_text = 2131230763;
    public static final int common_google_play_services_enable_title = 2131230764;
    public static final int common_google_play_services_install_button = 2131230765;
    public static final int common_google_play_services_install_text_phone = 2131230766;
    public static final int common_google_play_services_install_text_tablet = 2131230767;
    public static final int common_google_play_services_install_title = 2131230768;
    public static final int common_google_play_services_notification_ticker = 2131230769;
    public static final int common_google_play_services_unknown_issue = 2131230770;
    public static final int common_google_play_services_unsupported_text = 2131230771;
    public static final int common_google_play_services_unsupported_title = 2131230772;
    public static final int common_google_play_services_update_button = 2131230773;
    public static final int common_google_play_services_update_text = 2131230774;
    public static final int common_google_play_services_update_title = 2131230775;
    public static final int common_google_play_services_updating_text = 2131230776;
    public static final int common_google_play_services_updating_title = 2131230777;
    public static final int common_google_play_services_wear_update_text = 2131230778;
    public static final int common_open_on_phone = 2131230779;
    public static final int common_signin_button_text = 2131230780;
    public static final int common_signin_button_text_long = 2131230781;
    /**
     * The communications_ fields start at 2131230879, one after college_graduate (2131230878). The
     * com_facebook_ and common_ names that sort between these two in the list had already been
     * given values in the low block.
     */
    public static final int communications_cancel_report = 2131230879;
    public static final int communications_cancel_report_failed = 2131230880;
    public static final int communications_chatroom_list = 2131230881;
    public static final int communications_few_unread_messages = 2131230882;
    public static final int communications_one_unread_message = 2131230883;
    public static final int communications_paid_feature = 2131230884;
    public static final int communications_paid_feature_browse_ms = 2131230885;
    public static final int communications_paid_feature_check = 2131230886;
    public static final int communications_paid_feature_communicate = 2131230887;
    public static final int communications_paid_feature_communicate_ms = 2131230888;
    public static final int communications_paid_feature_get = 2131230889;
    public static final int communications_paid_feature_ms = 2131230890;
    public static final int communications_paid_feature_see_ms = 2131230891;
    public static final int communications_paid_feature_view = 2131230892;
    public static final int communications_paid_feature_view_ms = 2131230893;
    public static final int communications_reported_user_text = 2131230894;
    public static final int communications_tap_to_upgrade = 2131230895;
    public static final int communications_tap_to_upgrade_read_messages = 2131230896;
    /**
     * contact_us_address, contact_us_number_FR, contact_us_number_UK and contact_us_number_USA
     * hold 2131231725 to 2131231728. The country suffixes follow letter order, so FR has the
     * lowest of the three numbers.
     */
    public static final int contact_us_address = 2131231725;
    public static final int contact_us_number_FR = 2131231726;
    public static final int contact_us_number_UK = 2131231727;
    public static final int contact_us_number_USA = 2131231728;
    public static final int continue_payment = 2131230897;
    public static final int continue_the_game = 2131231729;
    public static final int conversion_id = 2131231730;
    public static final int conversion_label = 2131231731;
    public static final int country = 2131230898;
    public static final int create_new_account = 2131230899;
    public static final int credit_card = 2131230900;
    public static final int cross_imb_new_app_is_loading = 2131230901;
    /**
     * The cs_ fields are split between two ranges. Most of those from cs_cancel_confirm_request_
     * through cs_take_off_mail_finish sit in the lower run, from 2131230902 to 2131230915.
     * cs_cancel_confirm_request_make_choice, cs_cancel_repeat_billing_title and the cs_email_,
     * cs_enter_, cs_hide_, cs_show_ and remaining cs_take_off_mail_ fields, plus
     * cs_wrong_cancel_code, fill 2131231553 to 2131231598.
     */
    public static final int cs_cancel_confirm_request_enter_custom_reason = 2131230902;
    public static final int cs_cancel_confirm_request_explanation_text = 2131230903;
    public static final int cs_cancel_confirm_request_make_choice = 2131231553;
    public static final int cs_cancel_confirm_request_no = 2131230904;
    public static final int cs_cancel_confirm_request_no_contacts = 2131230905;
    public static final int cs_cancel_confirm_request_no_full_photo = 2131230906;
    public static final int cs_cancel_confirm_request_no_reply = 2131230907;
    public static final int cs_cancel_confirm_request_no_search = 2131230908;
    public static final int cs_cancel_confirm_request_title = 2131230909;
    public static final int cs_cancel_repeat_billing_title = 2131231554;
    public static final int cs_custom_reason = 2131230910;
    public static final int cs_email_cancel_code_sent_email_confirm_text = 2131231555;
    public static final int cs_email_cancel_code_sent_explanation_text = 2131231556;
    public static final int cs_email_cancel_code_sent_time_limit_text = 2131231557;
    public static final int cs_email_cancel_code_sent_title = 2131231558;
    public static final int cs_email_cancel_complete_explanation_text = 2131231559;
    public static final int cs_email_cancel_complete_thanks = 2131231560;
    public static final int cs_email_cancel_complete_title = 2131231561;
    public static final int cs_email_cancel_enter_cancel_code_title = 2131231562;
    public static final int cs_email_security_check_explanation_text = 2131231563;
    public static final int cs_email_security_check_press_continue = 2131231564;
    public static final int cs_email_security_check_title = 2131231565;
    public static final int cs_enter_choose_option_cancel_billing = 2131231566;
    public static final int cs_enter_choose_option_hide_my_profile = 2131231567;
    public static final int cs_enter_choose_option_hide_take_off_mail = 2131231568;
    public static final int cs_enter_choose_option_show_my_profile = 2131231569;
    public static final int cs_enter_choose_option_take_off_mail = 2131231570;
    public static final int cs_enter_choose_option_title = 2131231571;
    public static final int cs_enter_password_continue = 2131231572;
    public static final int cs_enter_password_forgot_password = 2131231573;
    public static final int cs_enter_password_subtitle = 2131231574;
    public static final int cs_enter_password_title = 2131231575;
    public static final int cs_enter_password_wrong_password = 2131231576;
    public static final int cs_enter_password_your_password_hint = 2131231577;
    public static final int cs_hide_and_take_off_mail_explanation_text = 2131231578;
    public static final int cs_hide_and_take_off_mail_what_happens = 2131231579;
    /**
     * cs_hide_and_take_off_mail_yes is 2131230911, while
     * cs_hide_and_take_off_mail_explanation_text and cs_hide_and_take_off_mail_what_happens are
     * 2131231578 and 2131231579. Fields that share a long prefix can still be hundreds of values
     * apart.
     */
    public static final int cs_hide_and_take_off_mail_yes = 2131230911;
    public static final int cs_hide_my_profile_elsewhere = 2131231580;
    public static final int cs_hide_my_profile_explanation_text = 2131231581;
    public static final int cs_hide_my_profile_found_someone = 2131231582;
    public static final int cs_hide_my_profile_no_enough_matches = 2131231583;
    public static final int cs_hide_my_profile_no_enough_responses = 2131231584;
    public static final int cs_hide_my_profile_on_site = 2131231585;
    public static final int cs_hide_my_profile_other = 2131231586;
    public static final int cs_hide_my_profile_too_expensive = 2131231587;
    public static final int cs_hide_my_profile_too_many_scammers = 2131231588;
    public static final int cs_hide_my_profile_why = 2131231589;
    public static final int cs_hide_profile_explanation_text = 2131231590;
    public static final int cs_hide_profile_what_happens = 2131231591;
    /**
     * The three cs_phone_cancel_complete_ fields hold 2131230912 to 2131230914. They are followed
     * by cs_take_off_mail_finish at 2131230915 and days at 2131230916, so the lower run carries
     * straight on over the cs_ names placed in the upper range.
     */
    public static final int cs_phone_cancel_complete_explanation_text = 2131230912;
    public static final int cs_phone_cancel_complete_title = 2131230913;
    public static final int cs_phone_cancel_complete_user_id = 2131230914;
    public static final int cs_show_my_profile_explanation_text = 2131231592;
    public static final int cs_show_my_profile_why = 2131231593;
    public static final int cs_take_off_mail_cancel = 2131231594;
    public static final int cs_take_off_mail_explanation_text = 2131231595;
    public static final int cs_take_off_mail_finish = 2131230915;
    public static final int cs_take_off_mail_thanks = 2131231596;
    public static final int cs_take_off_mail_title = 2131231597;
    public static final int cs_wrong_cancel_code = 2131231598;
    /**
     * day is 2131231732 and days is 2131230916, 816 apart. This differs from hour and hours
     * (2131231836 and 2131231837) and from minute and minutes (2131231859 and 2131231860), which
     * are consecutive.
     */
    public static final int day = 2131231732;
    public static final int days = 2131230916;
    public static final int deactivate_account_error = 2131230917;
    public static final int deactivate_account_happy = 2131230918;
    public static final int deactivate_account_prompt = 2131230919;
    public static final int deactivate_account_reminder = 2131230920;
    public static final int deactivate_account_sorry = 2131230921;
    public static final int deactivate_account_warning = 2131230922;
    public static final int default_referrer_url = 2131231733;
    /**
     * define_roundedimageview is 2131231735, and the nine library_roundedimageview_ fields come
     * later at 2131231842 to 2131231850. A shared word in the names does not make the values
     * neighbours.
     */
    public static final int define_roundedimageview = 2131231735;
    public static final int description = 2131230923;
    public static final int deselect_all = 2131230924;
    public static final int dev_id_and_dev_type = 2131231736;
    public static final int device_type = 2131231737;
    /**
     * The dialog_ fields fall into four groups: 2131230925 to 2131230953,
     * dialog_ask_get_accounts_gplus_description at 2131231646,
     * dialog_ask_write_external_storage_description at 2131231689, and the four
     * dialog_turn_on_notification_ fields at 2131231738 to 2131231741.
     */
    public static final int dialog_app_is_downloading = 2131230925;
    public static final int dialog_ask_camera_permission = 2131230926;
    public static final int dialog_ask_get_accounts_gplus_description = 2131231646;
    public static final int dialog_ask_location_permission_description = 2131230927;
    public static final int dialog_ask_open_external_camera_permission_description = 2131230928;
    public static final int dialog_ask_show_recent_photos_permission_description = 2131230929;
    public static final int dialog_ask_use_gallery_permission_description = 2131230930;
    public static final int dialog_ask_user_blocked_permissions = 2131230931;
    public static final int dialog_ask_user_blocked_permissions_title = 2131230932;
    public static final int dialog_ask_write_external_storage_description = 2131231689;
    /**
     * dialog_button_negative, dialog_button_neutral and dialog_button_positive are 2131230933,
     * 2131230934 and 2131230935. Their numeric order is the order of their names.
     */
    public static final int dialog_button_negative = 2131230933;
    public static final int dialog_button_neutral = 2131230934;
    public static final int dialog_button_positive = 2131230935;
    public static final int dialog_edit_description_title = 2131230936;
    public static final int dialog_go_to_futures_button_text = 2131230937;
    public static final int dialog_go_to_futures_text_p1 = 2131230938;
    public static final int dialog_go_to_futures_text_p2 = 2131230939;
    public static final int dialog_go_to_futures_text_p3 = 2131230940;
    public static final int dialog_go_to_futures_text_p4 = 2131230941;
    public static final int dialog_go_to_futures_title = 2131230942;
    public static final int dialog_incorrect_password_message = 2131230943;
    public static final int dialog_incorrect_password_title = 2131230944;
    public static final int dialog_login_button = 2131230945;
    public static final int dialog_maintenance = 2131230946;
    public static final int dialog_message_mail_already_registered = 2131230947;
    public static final int dialog_please_wait = 2131230948;
    public static final int dialog_please_wait_title = 2131230949;
    public static final int dialog_rate_app_button = 2131230950;
    public static final int dialog_rate_app_invite = 2131230951;
    public static final int dialog_rate_app_title = 2131230952;
    public static final int dialog_restore_password_button = 2131230953;
    /**
     * The four dialog_turn_on_notification_ fields are in the upper run.
     * dialog_restore_password_button, the field listed just before them, is 2131230953, which is
     * 785 lower than the 2131231738 that follows it.
     */
    public static final int dialog_turn_on_notification_negative_btn_text = 2131231738;
    public static final int dialog_turn_on_notification_positive_btn_text = 2131231739;
    public static final int dialog_turn_on_notification_text = 2131231740;
    public static final int dialog_turn_on_notification_title = 2131231741;
    public static final int distance_from_location = 2131230954;
    public static final int divorced = 2131230955;
    public static final int doesnt_drink = 2131230956;
    public static final int drawer_close = 2131230957;
    public static final int drawer_open = 2131230958;
    public static final int drink = 2131230959;
    public static final int drink_GBR = 2131230960;
    public static final int drink_USA = 2131230961;
    public static final int east_indian = 2131230962;
    public static final int edit = 2131231742;
    public static final int edit_description_hint = 2131230963;
    public static final int education = 2131230964;
    public static final int enter_your_promo_code = 2131231743;
    public static final int error = 2131230965;
    public static final int error_application_was_crashed = 2131230966;
    public static final int error_choose_gender = 2131230967;
    public static final int error_duplicate_photo = 2131230968;
    public static final int error_duplicate_photo_in_another_user = 2131230969;
    public static final int error_login_email_is_empty = 2131230970;
    public static final int error_login_invalid_data = 2131231744;
    public static final int error_login_pass_and_email_is_empty = 2131230971;
    public static final int error_media_capture_storage = 2131230972;
    public static final int error_message_cannot_chat_with_a_blocked_user = 2131230973;
    public static final int error_message_cannot_chat_with_user_blocked_you = 2131231530;
    public static final int error_message_cannot_perform_action_for_a_blocked_user = 2131230974;
    public static final int error_message_cannot_perform_action_for_a_whom_blocked_you = 2131231531;
    public static final int error_message_user_blocked_you = 2131231532;
    public static final int error_no_network = 2131230975;
    public static final int error_occurred_try_again = 2131230976;
    public static final int error_profile_email_is_already_in_use = 2131230977;
    public static final int error_profile_email_is_invalid = 2131230978;
    public static final int error_profile_invalid_password_length = 2131230979;
    public static final int error_profile_invalid_user_data = 2131230980;
    public static final int error_send_flirtcast = 2131230981;
    public static final int error_small_size_photo = 2131230982;
    public static final int error_timelimit_flirtcast = 2131230983;
    public static final int error_when_try_to_get_data = 2131230984;
    public static final int ethnic_origin_USA = 2131230985;
    public static final int exclusive_membership = 2131231745;
    /**
     * The seven exo_controls_ fields hold 2131230782 to 2131230788, near the top of the low block
     * that stops at 2131230791.
     */
    public static final int exo_controls_fastforward_description = 2131230782;
    public static final int exo_controls_next_description = 2131230783;
    public static final int exo_controls_pause_description = 2131230784;
    public static final int exo_controls_play_description = 2131230785;
    public static final int exo_controls_previous_description = 2131230786;
    public static final int exo_controls_rewind_description = 2131230787;
    public static final int exo_controls_stop_description = 2131230788;
    public static final int eyes = 2131230986;
    public static final int facebook = 2131230987;
    public static final int facebook_auth_permission_declined = 2131230988;
    public static final int facebook_connect_button = 2131230989;
    public static final int facebook_id = 2131231746;
    public static final int facebook_photo_upload_promt_message = 2131230990;
    public static final int facebook_photos_permission_declined = 2131230991;
    public static final int facebook_register_in_one_click = 2131230992;
    public static final int facebook_sign_in_with = 2131230993;
    public static final int facebook_upload_success = 2131230994;
    public static final int failed_load_from_instagram = 2131230995;
    public static final int failed_to_save_temporary_photo = 2131230996;
    public static final int favorites_empty = 2131230997;
    /**
     * The seven fb_audience_placement_ fields take 2131231747 to 2131231753 in name order.
     * search_grid (2131231751) is followed by search_grid_small (2131231752) and then search_list
     * (2131231753).
     */
    public static final int fb_audience_placement_activity = 2131231747;
    public static final int fb_audience_placement_favorites_grid = 2131231748;
    public static final int fb_audience_placement_menu = 2131231749;
    public static final int fb_audience_placement_popup = 2131231750;
    public static final int fb_audience_placement_search_grid = 2131231751;
    public static final int fb_audience_placement_search_grid_small = 2131231752;
    public static final int fb_audience_placement_search_list = 2131231753;
    public static final int fb_choose_photos = 2131230998;
    public static final int fb_no_photos = 2131230999;
    /**
     * feature_activity_banner_connect (2131231754) comes before
     * feature_banner_activity_connect_button (2131231755) because 'a' sorts before 'b'. The
     * upper-run feature_ fields continue through feature_banner_top_button at 2131231765.
     */
    public static final int feature_activity_banner_connect = 2131231754;
    public static final int feature_banner_activity_connect_button = 2131231755;
    public static final int feature_banner_activity_incognito = 2131231756;
    public static final int feature_banner_activity_incognito_button = 2131231757;
    public static final int feature_banner_activity_likebook_priority = 2131231758;
    public static final int feature_banner_activity_likebook_priority_button = 2131231759;
    public static final int feature_banner_activity_top = 2131231760;
    public static final int feature_banner_activity_top_button = 2131231761;
    public static final int feature_banner_connect = 2131231762;
    public static final int feature_banner_connect_button = 2131231763;
    /**
     * feature_banner_incognito and feature_banner_likebook_priority, with their _button fields,
     * are in the lower run at 2131231000 to 2131231003. feature_banner_connect and
     * feature_banner_top are in the upper run at 2131231762 to 2131231765.
     * feature_banner_incognito and feature_banner_connect are therefore 762 apart.
     */
    public static final int feature_banner_incognito = 2131231000;
    public static final int feature_banner_incognito_button = 2131231001;
    public static final int feature_banner_likebook_priority = 2131231002;
    public static final int feature_banner_likebook_priority_button = 2131231003;
    public static final int feature_banner_top = 2131231764;
    public static final int feature_banner_top_button = 2131231765;
    public static final int female = 2131231004;
    public static final int few_extra_pounds = 2131231005;
    public static final int first_to_be_read_feature_prompt = 2131231006;
    public static final int flirtbomb = 2131231007;
    public static final int flirtcast_category = 2131231008;
    /**
     * flirtcast_cooldown_prompt (2131231767) is the only flirtcast_ field outside 2131231008 to
     * 2131231014, where the other seven sit in name order.
     */
    public static final int flirtcast_cooldown_prompt = 2131231767;
    public static final int flirtcast_dialog_title = 2131231009;
    public static final int flirtcast_dialog_title_location = 2131231010;
    public static final int flirtcast_disabled_error = 2131231011;
    public static final int flirtcast_message = 2131231012;
    public static final int flirtcast_subject = 2131231013;
    public static final int flirtcast_successfully_sent = 2131231014;
    /**
     * fra (2131231768) and usa (2131231899) are fields in their own right. They are separate from
     * the _FR and _USA suffixes on other names and do not share those fields' values.
     */
    public static final int fra = 2131231768;
    public static final int funnel_screenname_title = 2131231015;
    public static final int ga_trackingId = 2131231769;
    public static final int gallery = 2131231016;
    public static final int gay_lesbian = 2131231017;
    public static final int get_discount = 2131231018;
    public static final int get_full_membership = 2131231019;
    public static final int go_to_search = 2131231020;
    public static final int google_market_prefix = 2131231774;
    public static final int google_play = 2131231021;
    public static final int gplus = 2131231022;
    public static final int gray = 2131231023;
    public static final int green = 2131231024;
    public static final int group_chat_banner_skip = 2131231025;
    public static final int groupchat_banner_buy = 2131231026;
    public static final int groupchat_banner_text_bottom = 2131231027;
    public static final int groupchat_banner_text_top = 2131231028;
    /**
     * The 21 gtm_ fields fill 2131231776 to 2131231796 in name order. Because capitals sort before
     * '_', gtm_eventLabel_tag (2131231781) comes before gtm_event_tag (2131231782).
     */
    public static final int gtm_client_id = 2131231776;
    public static final int gtm_confirmationDate_tag = 2131231777;
    public static final int gtm_containerId = 2131231778;
    public static final int gtm_eventAction_tag = 2131231779;
    public static final int gtm_eventCategory_tag = 2131231780;
    public static final int gtm_eventLabel_tag = 2131231781;
    public static final int gtm_event_tag = 2131231782;
    public static final int gtm_everPaid_tag = 2131231783;
    public static final int gtm_gender_tag = 2131231784;
    public static final int gtm_landingId_tag = 2131231785;
    public static final int gtm_loginActionWay_tag = 2131231786;
    public static final int gtm_loginPlatform_tag = 2131231787;
    public static final int gtm_market = 2131231788;
    public static final int gtm_paidStatus_tag = 2131231789;
    public static final int gtm_regActionWay_tag = 2131231790;
    public static final int gtm_regPlatform_tag = 2131231791;
    public static final int gtm_regSource_tag = 2131231792;
    public static final int gtm_registrationDate_tag = 2131231793;
    public static final int gtm_screenViewName_tag = 2131231794;
    public static final int gtm_screen_view_tag = 2131231795;
    public static final int gtm_userId_tag = 2131231796;
    public static final int hair_color = 2131231029;
    public static final int hair_color_GBR = 2131231030;
    public static final int hazel = 2131231031;
    public static final int he_incognito = 2131231032;
    public static final int height = 2131231033;
    /**
     * The 38 numbered height_ fields fill 2131231797 to 2131231834 in the string order of their
     * names, not in the order of the number at the end. height_1 is 2131231797, height_10 is
     * 2131231798, height_19 is 2131231807 and height_2 is 2131231808. Adding n minus one to
     * height_1 gives height_n only when n is 1; for example, height_1 plus 1 is height_10. Going
     * from a number to its field needs a lookup by name.
     */
    public static final int height_1 = 2131231797;
    public static final int height_10 = 2131231798;
    public static final int height_11 = 2131231799;
    public static final int height_12 = 2131231800;
    public static final int height_13 = 2131231801;
    public static final int height_14 = 2131231802;
    public static final int height_15 = 2131231803;
    public static final int height_16 = 2131231804;
    public static final int height_17 = 2131231805;
    public static final int height_18 = 2131231806;
    public static final int height_19 = 2131231807;
    /**
     * height_2 is 2131231808, eleven above height_1, because height_10 to height_19 sort between
     * them.
     */
    public static final int height_2 = 2131231808;
    public static final int height_20 = 2131231809;
    public static final int height_21 = 2131231810;
    public static final int height_22 = 2131231811;
    public static final int height_23 = 2131231812;
    public static final int height_24 = 2131231813;
    public static final int height_25 = 2131231814;
    public static final int height_26 = 2131231815;
    public static final int height_27 = 2131231816;
    public static final int height_28 = 2131231817;
    public static final int height_29 = 2131231818;
    /**
     * height_3 is 2131231819, one past height_29 (2131231818). height_30 to height_38 then take
     * 2131231820 to 2131231828.
     */
    public static final int height_3 = 2131231819;
    public static final int height_30 = 2131231820;
    public static final int height_31 = 2131231821;
    public static final int height_32 = 2131231822;
    public static final int height_33 = 2131231823;
    public static final int height_34 = 2131231824;
    public static final int height_35 = 2131231825;
    public static final int height_36 = 2131231826;
    public static final int height_37 = 2131231827;
    public static final int height_38 = 2131231828;
    /**
     * height_4 to height_9 hold the last six values, 2131231829 to 2131231834, because none of the
     * two-digit suffixes begins with 4 to 9.
     */
    public static final int height_4 = 2131231829;
    public static final int height_5 = 2131231830;
    public static final int height_6 = 2131231831;
    public static final int height_7 = 2131231832;
    public static final int height_8 = 2131231833;
    public static final int height_9 = 2131231834;
    /**
     * height_USA (2131231034) is next to height (2131231033) in the lower run, not next to the
     * numbered height_ fields, which begin 763 higher.
     */
    public static final int height_USA = 2131231034;
    public static final int her = 2131231035;
    public static final int high_school = 2131231036;
    public static final int him = 2131231037;
    public static final int hindu = 2131231038;
    public static final int hint_age = 2131231039;
    public static final int hint_birthday = 2131231040;
    public static final int hint_email = 2131231041;
    public static final int hint_password = 2131231042;
    public static final int hint_registration_date = 2131231835;
    /**
     * hint_timestamp_hour234_ago (2131231043) comes before hint_timestamp_hour_ago (2131231044)
     * because the digit '2' sorts before '_'. The seven hint_timestamp_ fields fill 2131231043 to
     * 2131231049.
     */
    public static final int hint_timestamp_hour234_ago = 2131231043;
    public static final int hint_timestamp_hour_ago = 2131231044;
    public static final int hint_timestamp_hours_ago = 2131231045;
    public static final int hint_timestamp_just_now = 2131231046;
    public static final int hint_timestamp_minutes_ago = 2131231047;
    public static final int hint_timestamp_today = 2131231048;
    public static final int hint_timestamp_yesterday = 2131231049;
    public static final int his = 2131231050;
    public static final int hour = 2131231836;
    public static final int hours = 2131231837;
    public static final int i_am_new = 2131231051;
    public static final int image_crop_please_wait = 2131231052;
    public static final int image_crop_save_in_progress = 2131231053;
    public static final int in_a_relationship = 2131231054;
    public static final int in_my_own_words = 2131231055;
    /**
     * Almost all inapp_ fields are in 2131231056 to 2131231094. The exceptions are
     * inapp_payment_fail_support_number (2131231838), inapp_payment_process_exclusive_description
     * (2131231599) and inapp_token (2131231839).
     */
    public static final int inapp_activity_back = 2131231056;
    public static final int inapp_payment_bar_back = 2131231057;
    public static final int inapp_payment_fail_again = 2131231058;
    public static final int inapp_payment_fail_disclaimer = 2131231059;
    public static final int inapp_payment_fail_support_number = 2131231838;
    public static final int inapp_payment_fail_support_text = 2131231060;
    public static final int inapp_payment_fail_support_title = 2131231061;
    public static final int inapp_payment_fail_title = 2131231062;
    public static final int inapp_payment_feature_free_communication_features = 2131231063;
    public static final int inapp_payment_feature_free_communication_title = 2131231064;
    public static final int inapp_payment_feature_full_features = 2131231065;
    public static final int inapp_payment_feature_full_title = 2131231066;
    public static final int inapp_payment_feature_vip_features = 2131231067;
    public static final int inapp_payment_feature_vip_title = 2131231068;
    public static final int inapp_payment_process_buy = 2131231069;
    public static final int inapp_payment_process_buy_offer = 2131231070;
    public static final int inapp_payment_process_disclaimer = 2131231071;
    public static final int inapp_payment_process_error_went_wrong = 2131231072;
    /**
     * inapp_payment_process_exclusive_description is 2131231599, one past cs_wrong_cancel_code
     * (2131231598). The exclusive_subtitle and exclusive_title fields after it in the list are
     * 2131231073 and 2131231074.
     */
    public static final int inapp_payment_process_exclusive_description = 2131231599;
    public static final int inapp_payment_process_exclusive_subtitle = 2131231073;
    public static final int inapp_payment_process_exclusive_title = 2131231074;
    public static final int inapp_payment_process_membership_label = 2131231075;
    public static final int inapp_payment_process_membership_offer_communications_package = 2131231076;
    public static final int inapp_payment_process_membership_offer_include = 2131231077;
    public static final int inapp_payment_process_membership_offer_membership_for = 2131231078;
    public static final int inapp_payment_process_membership_offer_message_hint = 2131231079;
    public static final int inapp_payment_process_membership_offer_one_month = 2131231080;
    public static final int inapp_payment_process_membership_offer_private_chats = 2131231081;
    public static final int inapp_payment_process_membership_offer_read_messages = 2131231082;
    public static final int inapp_payment_process_membership_offer_send_messages = 2131231083;
    public static final int inapp_payment_process_membership_type_package = 2131231084;
    public static final int inapp_payment_process_membership_type_subscription = 2131231085;
    public static final int inapp_payment_process_title = 2131231086;
    public static final int inapp_payment_success_chargeback_note_text = 2131231087;
    public static final int inapp_payment_success_chargeback_note_title = 2131231088;
    public static final int inapp_payment_success_congrats_subtitle = 2131231089;
    public static final int inapp_payment_success_congrats_title = 2131231090;
    public static final int inapp_payment_success_continue = 2131231091;
    public static final int inapp_payment_success_thanks = 2131231092;
    public static final int inapp_payment_success_title = 2131231093;
    public static final int inapp_payment_trial_text = 2131231094;
    /**
     * inapp_token (2131231839) directly follows inapp_payment_fail_support_number (2131231838).
     * Both are placed in the upper run and are far from the other inapp_ values.
     */
    public static final int inapp_token = 2131231839;
    public static final int incognito = 2131231095;
    public static final int incognito_explanation = 2131231096;
    public static final int incognito_explanation_full = 2131231097;
    public static final int incognito_mode = 2131231098;
    public static final int incognito_motivation = 2131231099;
    public static final int income = 2131231100;
    public static final int income_average = 2131231101;
    public static final int income_high = 2131231102;
    public static final int income_low = 2131231103;
    public static final int income_no_fixed_income = 2131231104;
    public static final int info = 2131231105;
    public static final int instagram = 2131231106;
    /**
     * instagramClientId (2131231840) and instagramSecret (2131231841) come after instagram because
     * instagram is a prefix of both names. 'C' sorts before 'S', so instagramClientId is the lower
     * of the two. Each holds only an int.
     */
    public static final int instagramClientId = 2131231840;
    public static final int instagramSecret = 2131231841;
    public static final int install = 2131231674;
    public static final int jewish = 2131231107;
    public static final int join = 2131231108;
    public static final int later = 2131231109;
    public static final int latin_american_hispanic = 2131231110;
    /**
     * The nine library_roundedimageview_ fields go from 2131231842 to 2131231850. Because the
     * names use camel case, author comes before authorWebsite and isOpenSource comes before
     * libraryDescription.
     */
    public static final int library_roundedimageview_author = 2131231842;
    public static final int library_roundedimageview_authorWebsite = 2131231843;
    public static final int library_roundedimageview_isOpenSource = 2131231844;
    public static final int library_roundedimageview_libraryDescription = 2131231845;
    public static final int library_roundedimageview_libraryName = 2131231846;
    public static final int library_roundedimageview_libraryVersion = 2131231847;
    public static final int library_roundedimageview_libraryWebsite = 2131231848;
    public static final int library_roundedimageview_licenseId = 2131231849;
    public static final int library_roundedimageview_repositoryLink = 2131231850;
    public static final int light_brown = 2131231111;
    /**
     * The like_or_not_ fields sort before liked_me and liked_you because '_' is below 'd'. Most of
     * them are 2131231112 to 2131231120, but like_or_not_undo is 2131231533.
     */
    public static final int like_or_not_banner_button = 2131231112;
    public static final int like_or_not_banner_text = 2131231113;
    public static final int like_or_not_get_more_likes = 2131231114;
    public static final int like_or_not_no_users = 2131231115;
    public static final int like_or_not_out_of_likes = 2131231116;
    public static final int like_or_not_profile = 2131231117;
    public static final int like_or_not_skip = 2131231118;
    public static final int like_or_not_undo = 2131231533;
    public static final int like_or_not_upgrade_to_get = 2131231119;
    public static final int like_or_not_vote = 2131231120;
    /**
     * liked_me (2131231534), liked_you (2131231121), liked_you_next (2131231535), who_liked_me
     * (2131231545) and side_navigation_who_liked_me (2131231442) are five separate ints. Code that
     * handles one of them does not handle the others.
     */
    public static final int liked_me = 2131231534;
    public static final int liked_you = 2131231121;
    public static final int liked_you_next = 2131231535;
    public static final int living = 2131231122;
    public static final int loading = 2131231123;
    public static final int loading_text = 2131231124;
    public static final int loading_wait = 2131231125;
    public static final int location = 2131231126;
    public static final int login_dialog_screenname_hint = 2131231127;
    public static final int login_login_hint = 2131231128;
    public static final int login_mail_hint = 2131231129;
    public static final int login_new_forgot_password = 2131231130;
    public static final int login_phone_hint = 2131231131;
    public static final int login_reminder_message = 2131231132;
    public static final int login_with_email = 2131231133;
    /**
     * logout_zone, lon_zone, menu_zone, search_zone and zone_name are 2131231851, 2131231852,
     * 2131231858, 2131231889 and 2131231902. All five are in the upper run.
     */
    public static final int logout_zone = 2131231851;
    public static final int lon_go_to_profile = 2131231134;
    public static final int lon_mutual_like = 2131231135;
    public static final int lon_send_message = 2131231136;
    public static final int lon_zone = 2131231852;
    public static final int looking_for = 2131231137;
    public static final int looking_for_banner_button_text = 2131231138;
    public static final int looking_for_city = 2131231139;
    public static final int main_prefs = 2131231853;
    public static final int male = 2131231140;
    public static final int marital_status = 2131231141;
    public static final int marital_status_USA = 2131231142;
    public static final int markers_title = 2131231143;
    public static final int married = 2131231144;
    public static final int masters = 2131231145;
    public static final int match = 2131231146;
    public static final int match_age = 2131231147;
    public static final int match_percent = 2131231854;
    public static final int matched = 2131231148;
    public static final int matches = 2131231149;
    public static final int matches_list_empty = 2131231150;
    public static final int matches_list_empty_button = 2131231151;
    public static final int mature_student = 2131231152;
    /**
     * The three maxpay_ fields are consecutive, 2131231855 to 2131231857. Each holds an int and
     * nothing else.
     */
    public static final int maxpay_app_signature = 2131231855;
    public static final int maxpay_payment_url = 2131231856;
    public static final int maxpay_public_key = 2131231857;
    public static final int medium = 2131231153;
    public static final int menu_zone = 2131231858;
    public static final int message = 2131231154;
    public static final int message_marker_autoreply = 2131231155;
    public static final int message_marker_flirtcast = 2131231156;
    public static final int message_marker_icebreaker = 2131231157;
    public static final int message_marker_other = 2131231158;
    public static final int message_marker_promo = 2131231159;
    public static final int message_marker_regular = 2131231160;
    public static final int message_status_feature_prompt = 2131231161;
    public static final int messenger_send_button_text = 2131230789;
    public static final int middle_eastern = 2131231162;
    public static final int miles_from = 2131231163;
    public static final int minute = 2131231859;
    public static final int minutes = 2131231860;
    public static final int mixed_race = 2131231164;
    public static final int more = 2131231165;
    public static final int ms_error_profile_not_found = 2131231166;
    public static final int muslim = 2131231167;
    public static final int mutual_likes = 2131231168;
    public static final int my_profile = 2131231169;
    public static final int navigation_chat = 2131231170;
    public static final int navigation_favorites = 2131231171;
    public static final int navigation_live_cams = 2131231675;
    public static final int navigation_notification_center = 2131231172;
    public static final int navigation_profile = 2131231173;
    public static final int navigation_search = 2131231174;
    public static final int never_married = 2131231175;
    /**
     * next_photo (2131231861) and previous_photo (2131231879) are 18 apart. Any mapping between
     * the two has to name both fields.
     */
    public static final int next_photo = 2131231861;
    public static final int next_step = 2131231176;
    public static final int no = 2131231177;
    public static final int no_activity_yet = 2131231536;
    public static final int no_billing_history = 2131231178;
    public static final int no_more_photos_available = 2131231179;
    public static final int no_one_liked = 2131231180;
    public static final int no_one_liked_bottom = 2131231181;
    public static final int no_one_liked_start_search = 2131231182;
    public static final int none = 2131231183;
    public static final int not_interested = 2131231184;
    public static final int not_now_but_someday = 2131231185;
    public static final int notification_ask_for_photo_body = 2131231186;
    public static final int notification_ask_for_photo_ticker = 2131231187;
    public static final int notification_ask_photo_uploaded_body = 2131231188;
    public static final int notification_ask_photo_uploaded_ticker = 2131231189;
    public static final int notification_birthday_empty = 2131231190;
    public static final int notification_birthday_not_allowed = 2131231191;
    public static final int notification_center_type_ask_for_photo = 2131231192;
    public static final int notification_connecting = 2131231193;
    public static final int notification_email_only = 2131231194;
    public static final int notification_email_or_phone_only = 2131231195;
    public static final int notification_list_body_ask_for_a_photo = 2131231196;
    public static final int notification_list_body_ask_for_photo_uploaded = 2131231197;
    public static final int notification_list_body_visitor = 2131231198;
    public static final int notification_list_body_wink = 2131231199;
    public static final int notification_list_empty = 2131231200;
    public static final int notification_mail_body_multiple_message = 2131231201;
    /**
     * notification_mail_title_multiple_message and notification_mail_title_single_message are
     * 2131231694 and 2131231695, just below the VideoView_ fields.
     * notification_mail_body_multiple_message, two lines above them in the list, is 2131231201.
     */
    public static final int notification_mail_title_multiple_message = 2131231694;
    public static final int notification_mail_title_single_message = 2131231695;
    public static final int notification_network_connection_lost = 2131231202;
    public static final int notification_not_accessible = 2131231203;
    public static final int notification_password_length = 2131231204;
    public static final int notification_please_enter_location = 2131231676;
    public static final int notification_please_enter_screenname = 2131231205;
    public static final int notification_remind_to_finish_reg_text = 2131231862;
    public static final int notification_restore_password_email_sent = 2131231206;
    public static final int notification_restore_password_sms_sent = 2131231207;
    /**
     * The notification_settings_ fields are in four places. asks_for_photo,
     * asks_for_photo_uploaded and pin hold 2131231600 to 2131231602, group_news_feed is
     * 2131231677, comment is 2131231690, and the rest fill 2131231208 to 2131231216.
     */
    public static final int notification_settings_asks_for_photo = 2131231600;
    public static final int notification_settings_asks_for_photo_uploaded = 2131231601;
    public static final int notification_settings_comment = 2131231690;
    public static final int notification_settings_email_admin_alerts = 2131231208;
    public static final int notification_settings_email_personal_alerts = 2131231209;
    public static final int notification_settings_email_site_offers = 2131231210;
    public static final int notification_settings_group_activity = 2131231211;
    public static final int notification_settings_group_news_feed = 2131231677;
    public static final int notification_settings_group_social = 2131231212;
    public static final int notification_settings_like = 2131231213;
    public static final int notification_settings_mail = 2131231214;
    public static final int notification_settings_pin = 2131231602;
    public static final int notification_settings_visitor = 2131231215;
    public static final int notification_settings_wink = 2131231216;
    public static final int notification_visit_body_multiple_message = 2131231217;
    public static final int notification_visitor_body = 2131231218;
    public static final int notification_visitor_ticker = 2131231219;
    /**
     * notification_visitor_title is 2131231863 and notification_wink_title is 2131231864. Their
     * body and ticker fields are in the lower run, at 2131231218 to 2131231219 and 2131231220 to
     * 2131231222.
     */
    public static final int notification_visitor_title = 2131231863;
    public static final int notification_wink_body = 2131231220;
    public static final int notification_wink_body_multiple_message = 2131231221;
    public static final int notification_wink_ticker = 2131231222;
    public static final int notification_wink_title = 2131231864;
    public static final int now_we_will_find = 2131231223;
    public static final int occasionally_socially = 2131231224;
    public static final int ok = 2131231225;
    /**
     * option_features (2131231867) and option_membership (2131231868) are consecutive.
     * option_features is three above notification_wink_title, the last upper-run field before it
     * in the list.
     */
    public static final int option_features = 2131231867;
    public static final int option_membership = 2131231868;
    public static final int optional = 2131231528;
    public static final int or = 2131231226;
    public static final int or_separator = 2131231227;
    public static final int or_use_to_sign_up = 2131231228;
    public static final int orientation = 2131231229;
    public static final int other = 2131231230;
    public static final int overweight = 2131231231;
    /**
     * The three package_ fields are 2131231869 to 2131231871 and packages is 2131231550. Because
     * the list is sorted by name, package_ comes before packages, yet the values run the other
     * way.
     */
    public static final int package_free_to_communicate = 2131231869;
    public static final int package_full_upgrade = 2131231870;
    public static final int package_vip_in_search = 2131231871;
    public static final int packages = 2131231550;
    /**
     * The payment_ fields have no single range. For example, payment_back_to_site is 2131231678,
     * payment_banner_button_text is 2131231232 and payment_url is 2131231872.
     */
    public static final int payment_back_to_site = 2131231678;
    public static final int payment_banner_button_text = 2131231232;
    public static final int payment_banner_search_text = 2131231233;
    public static final int payment_day = 2131231234;
    public static final int payment_features_continue = 2131231679;
    public static final int payment_history_billing_history = 2131231235;
    public static final int payment_history_cancel_billing = 2131231236;
    public static final int payment_history_membership_expiry = 2131231237;
    public static final int payment_history_membership_subscriber = 2131231238;
    public static final int payment_history_status_free = 2131231239;
    public static final int payment_history_status_paid = 2131231240;
    public static final int payment_history_status_title = 2131231241;
    public static final int payment_history_status_undefined = 2131231242;
    public static final int payment_history_title = 2131231243;
    public static final int payment_is_in_progress = 2131231244;
    public static final int payment_is_successful = 2131231680;
    public static final int payment_month = 2131231681;
    public static final int payment_notification_text = 2131231245;
    public static final int payment_notification_title = 2131231246;
    public static final int payment_policy = 2131231682;
    public static final int payment_subscription_will_be_extended = 2131231683;
    public static final int payment_three_day_period_will_convert = 2131231684;
    public static final int payment_title = 2131231247;
    public static final int payment_total_prompt = 2131231685;
    /**
     * payment_url, payment_url_via and payment_url_via_old are consecutive, 2131231872 to
     * 2131231874. privacy_url (2131231880) and terms_url (2131231896) are also in the upper run,
     * but not next to these.
     */
    public static final int payment_url = 2131231872;
    public static final int payment_url_via = 2131231873;
    public static final int payment_url_via_old = 2131231874;
    public static final int petite = 2131231248;
    /**
     * phoenix_billing_policy, phoenix_privacy, phoenix_safe_dating and phoenix_terms hold
     * 2131231875 to 2131231878. The four phoenix_push_ fields sit in the lower run at 2131231249
     * to 2131231252.
     */
    public static final int phoenix_billing_policy = 2131231875;
    public static final int phoenix_privacy = 2131231876;
    public static final int phoenix_push_mail_message = 2131231249;
    public static final int phoenix_push_match = 2131231250;
    public static final int phoenix_push_view = 2131231251;
    public static final int phoenix_push_wink = 2131231252;
    public static final int phoenix_safe_dating = 2131231877;
    public static final int phoenix_terms = 2131231878;
    public static final int photo_motivation_photo_not_approved = 2131231253;
    public static final int photo_motivation_upload_photo = 2131231254;
    public static final int photo_removed = 2131231255;
    public static final int photo_set_private = 2131231603;
    public static final int photo_setted_as_main = 2131231256;
    public static final int photo_upload_failed = 2131231257;
    public static final int photo_upload_motivation_flirtbomb = 2131231258;
    public static final int play_likebook = 2131231537;
    public static final int play_likebook_text = 2131231538;
    public static final int previous_photo = 2131231879;
    public static final int privacy_url = 2131231880;
    public static final int private_chat_cancel = 2131231259;
    public static final int private_chat_delete = 2131231260;
    public static final int private_chat_turn_on_safe_mode = 2131231604;
    public static final int profession = 2131231261;
    public static final int professional_qualification = 2131231262;
    public static final int promo_membership = 2131231881;
    public static final int promo_membership_click = 2131231882;
    public static final int promocode = 2131231883;
    /**
     * The 16 property_title_ fields fill exactly 16 values, 2131231263 to 2131231278, in name
     * order. property_title_build is the lowest and property_title_weight the highest.
     */
    public static final int property_title_build = 2131231263;
    public static final int property_title_children = 2131231264;
    public static final int property_title_drink = 2131231265;
    public static final int property_title_education = 2131231266;
    public static final int property_title_ethnicity = 2131231267;
    public static final int property_title_eye_color = 2131231268;
    public static final int property_title_family_status = 2131231269;
    public static final int property_title_hair_color = 2131231270;
    public static final int property_title_height = 2131231271;
    public static final int property_title_income = 2131231272;
    public static final int property_title_orientation = 2131231273;
    public static final int property_title_piercing = 2131231274;
    public static final int property_title_religion = 2131231275;
    public static final int property_title_smoker = 2131231276;
    public static final int property_title_tattoos = 2131231277;
    public static final int property_title_weight = 2131231278;
    /**
     * The 20 fields from quiz_banner_button to quizzes hold 2131231279 to 2131231298, one per
     * field. quizzes is 2131231298 because it sorts after every quiz_ name.
     */
    public static final int quiz_banner_button = 2131231279;
    public static final int quiz_banner_message = 2131231280;
    public static final int quiz_congrats = 2131231281;
    public static final int quiz_congrats_text = 2131231282;
    public static final int quiz_fullscreen_banner_title = 2131231283;
    public static final int quiz_invitation_sent = 2131231284;
    public static final int quiz_invite = 2131231285;
    public static final int quiz_invite_activity = 2131231286;
    public static final int quiz_no_answers = 2131231287;
    public static final int quiz_request = 2131231288;
    public static final int quiz_reset_answers = 2131231289;
    public static final int quiz_reset_answers_dialog = 2131231290;
    public static final int quiz_skip = 2131231291;
    public static final int quiz_take = 2131231292;
    public static final int quiz_take_dialog_text = 2131231293;
    public static final int quiz_take_dialog_title = 2131231294;
    public static final int quiz_text = 2131231295;
    public static final int quiz_title = 2131231296;
    public static final int quiz_view_answers = 2131231297;
    public static final int quizzes = 2131231298;
    public static final int rather_not_say = 2131231299;
    public static final int red = 2131231300;
    public static final int registration_attempt_denied = 2131231301;
    public static final int registration_reminder_message = 2131231302;
    public static final int registration_terms = 2131231303;
    public static final int registration_terms_p1 = 2131231304;
    public static final int registration_terms_p2 = 2131231305;
    public static final int registration_terms_privacy_policy = 2131231306;
    public static final int registration_title = 2131231307;
    public static final int regularly = 2131231308;
    public static final int religion = 2131231309;
    public static final int religion_USA = 2131231310;
    public static final int remarketing_html_template = 2131231884;
    public static final int remove_photo = 2131231311;
    public static final int removed_from_friends = 2131231312;
    public static final int removed_from_fvorites = 2131231313;
    /**
     * report is 2131231314 and the twenty report_ fields after it take 2131231315 to 2131231334 in
     * name order, ending with report_wrong_gender.
     */
    public static final int report = 2131231314;
    public static final int report_advertising = 2131231315;
    public static final int report_contact_details = 2131231316;
    public static final int report_nude_photo = 2131231317;
    public static final int report_offensive = 2131231318;
    public static final int report_other = 2131231319;
    public static final int report_scammer = 2131231320;
    public static final int report_underage = 2131231321;
    public static final int report_user_button = 2131231322;
    public static final int report_user_dialog_cancelled_text = 2131231323;
    public static final int report_user_dialog_message_too_short = 2131231324;
    public static final int report_user_dialog_reported_button_cancel = 2131231325;
    public static final int report_user_dialog_reported_button_continue = 2131231326;
    public static final int report_user_dialog_reported_previous_reason = 2131231327;
    public static final int report_user_dialog_reported_title = 2131231328;
    public static final int report_user_dialog_reported_want_change = 2131231329;
    public static final int report_user_dialog_success_text = 2131231330;
    public static final int report_user_dialog_success_title = 2131231331;
    public static final int report_user_explanation = 2131231332;
    public static final int report_user_header = 2131231333;
    public static final int report_wrong_gender = 2131231334;
    public static final int restore_password_title = 2131231686;
    public static final int retrive_password = 2131231335;
    /**
     * Most safe_mode_ fields are 2131231336 to 2131231347. The exceptions are safe_mode_basic_text
     * (2131231539), safe_mode_full_text (2131231540) and safe_mode_search_title (2131231885).
     */
    public static final int safe_mode_basic = 2131231336;
    public static final int safe_mode_basic_description = 2131231337;
    public static final int safe_mode_basic_in_search_text = 2131231338;
    public static final int safe_mode_basic_text = 2131231539;
    public static final int safe_mode_bottom_info = 2131231339;
    public static final int safe_mode_full = 2131231340;
    public static final int safe_mode_full_description = 2131231341;
    public static final int safe_mode_full_in_search_text = 2131231342;
    public static final int safe_mode_full_text = 2131231540;
    public static final int safe_mode_off = 2131231343;
    public static final int safe_mode_off_description = 2131231344;
    public static final int safe_mode_off_in_search_text = 2131231345;
    public static final int safe_mode_search_title = 2131231885;
    public static final int safe_mode_title = 2131231346;
    public static final int safe_mode_top_title = 2131231347;
    public static final int save = 2131231348;
    /**
     * screen_name (2131231349) and screenname (2131231350) are two different ints. They are
     * adjacent because '_' sorts before 'n'.
     */
    public static final int screen_name = 2131231349;
    public static final int screenname = 2131231350;
    public static final int search_advanced = 2131231351;
    public static final int search_advanced_params = 2131231352;
    public static final int search_criteria_looking_for = 2131231353;
    /**
     * search_distance_100, search_distance_25 and search_distance_50 are 2131231886, 2131231887
     * and 2131231888. The characters of the names sort 100 before 25 before 50, so the value order
     * does not follow the distances.
     */
    public static final int search_distance_100 = 2131231886;
    public static final int search_distance_25 = 2131231887;
    public static final int search_distance_50 = 2131231888;
    public static final int search_is_new = 2131231354;
    /**
     * search_menu_title (2131230790) is in the low block with the abc_ and com_facebook_ fields,
     * while the other search_ fields near it in the list are in 2131231351 to 2131231367.
     */
    public static final int search_menu_title = 2131230790;
    public static final int search_online = 2131231355;
    public static final int search_only = 2131231356;
    public static final int search_other_location_hint = 2131231357;
    public static final int search_params_advanced_label = 2131231358;
    public static final int search_result_text_no_users = 2131231359;
    public static final int search_title = 2131231360;
    public static final int search_user_age = 2131231361;
    public static final int search_user_country = 2131231362;
    public static final int search_user_country_dialog_title = 2131231363;
    public static final int search_user_detailed_results = 2131231364;
    public static final int search_user_gender = 2131231365;
    public static final int search_user_location = 2131231366;
    public static final int search_user_short_results = 2131231367;
    public static final int search_zone = 2131231889;
    public static final int select_all = 2131231368;
    public static final int self_profile_media_capture_description = 2131231369;
    public static final int self_profile_photo_from_gallery = 2131231370;
    public static final int self_profile_photo_remove = 2131231371;
    public static final int self_profile_photo_set_main = 2131231372;
    public static final int self_profile_photo_take_new = 2131231373;
    public static final int self_profile_photo_upload_failed = 2131231374;
    public static final int self_profile_photo_upload_title = 2131231375;
    public static final int self_profile_property_not_given = 2131231376;
    public static final int send_flirtcast = 2131231377;
    public static final int send_photo_always_show_photos = 2131231691;
    public static final int send_photo_blocked_user = 2131231378;
    public static final int send_photo_cant_view_photos_from_chat = 2131231379;
    public static final int send_photo_disclaimer = 2131231380;
    public static final int send_photo_has_been_blocked = 2131231381;
    public static final int send_photo_open = 2131231692;
    public static final int send_photo_reported_user = 2131231382;
    public static final int send_photo_save_to_profile = 2131231383;
    public static final int send_photo_up_to_view = 2131231384;
    public static final int send_photo_up_to_view_button = 2131231385;
    public static final int send_photo_upgrade_banner_features = 2131231386;
    public static final int send_photo_upgrade_banner_membership = 2131231387;
    public static final int send_photo_user_sent_photo = 2131231693;
    public static final int sender_send = 2131231388;
    public static final int sender_text_hint = 2131231389;
    public static final int separated = 2131231390;
    /**
     * server_site_id, server_url, server_url_for_intercept, server_url_live and server_url_rel
     * take 2131231890 to 2131231894 in name order.
     */
    public static final int server_site_id = 2131231890;
    public static final int server_url = 2131231891;
    public static final int server_url_for_intercept = 2131231892;
    public static final int server_url_live = 2131231893;
    public static final int server_url_rel = 2131231894;
    /**
     * The 36 settings_ fields fill exactly 36 values, 2131231391 to 2131231426, with none outside
     * that block.
     */
    public static final int settings = 2131231391;
    public static final int settings_billing_history = 2131231392;
    public static final int settings_blacklist = 2131231393;
    public static final int settings_blacklist_empty = 2131231394;
    public static final int settings_change_email = 2131231395;
    public static final int settings_change_location = 2131231396;
    public static final int settings_change_password = 2131231397;
    public static final int settings_change_password_button = 2131231398;
    public static final int settings_change_screen_name = 2131231399;
    public static final int settings_change_screenname_error_rules = 2131231400;
    public static final int settings_contact_us = 2131231401;
    public static final int settings_contact_us_description = 2131231402;
    public static final int settings_contact_us_empty_body = 2131231403;
    public static final int settings_contact_us_header = 2131231404;
    public static final int settings_contact_us_section = 2131231405;
    public static final int settings_contact_us_section_prompt = 2131231406;
    public static final int settings_contact_us_send_success = 2131231407;
    public static final int settings_contact_us_send_via = 2131231408;
    public static final int settings_contact_us_subject = 2131231409;
    public static final int settings_contact_us_subject_prompt = 2131231410;
    public static final int settings_current_password = 2131231411;
    public static final int settings_deactivate_account = 2131231412;
    public static final int settings_email = 2131231413;
    public static final int settings_email_notifications = 2131231414;
    public static final int settings_log_out = 2131231415;
    public static final int settings_new_password = 2131231416;
    public static final int settings_notifications = 2131231417;
    public static final int settings_passwords_not_match = 2131231418;
    public static final int settings_profile_email_success = 2131231419;
    public static final int settings_profile_screenname_success = 2131231420;
    public static final int settings_retype_new_password = 2131231421;
    public static final int settings_save_profile_success = 2131231422;
    public static final int settings_terms_and_conditions = 2131231423;
    public static final int settings_update_profile_hint = 2131231424;
    public static final int settings_update_profile_subtitle = 2131231425;
    public static final int settings_update_profile_title = 2131231426;
    public static final int she_incognito = 2131231427;
    /**
     * The side_navigation_ fields are 2131231428 to 2131231442, except side_navigation_newsfeed
     * (2131231687) and side_navigation_pinboard (2131231688).
     */
    public static final int side_navigation_activities = 2131231428;
    public static final int side_navigation_app_offers = 2131231429;
    public static final int side_navigation_chat_room = 2131231430;
    public static final int side_navigation_chats = 2131231431;
    public static final int side_navigation_coming_soon = 2131231432;
    public static final int side_navigation_communications = 2131231433;
    public static final int side_navigation_feedback = 2131231434;
    public static final int side_navigation_friends = 2131231435;
    public static final int side_navigation_home = 2131231436;
    public static final int side_navigation_like_or_not = 2131231437;
    public static final int side_navigation_matches = 2131231438;
    public static final int side_navigation_newsfeed = 2131231687;
    public static final int side_navigation_pinboard = 2131231688;
    public static final int side_navigation_profile = 2131231439;
    public static final int side_navigation_search_params = 2131231440;
    public static final int side_navigation_settings = 2131231441;
    public static final int side_navigation_who_liked_me = 2131231442;
    public static final int sign_in = 2131231443;
    public static final int sign_up_with_gplus = 2131231895;
    public static final int sikh = 2131231444;
    public static final int slender = 2131231445;
    public static final int smoke = 2131231446;
    public static final int smoke_USA = 2131231447;
    public static final int sponsored = 2131231448;
    public static final int start_bottom_text = 2131231449;
    public static final int start_bottom_text_simple = 2131231450;
    public static final int start_search = 2131231451;
    public static final int start_searching = 2131231452;
    public static final int start_title = 2131231453;
    /**
     * status_bar_notification_info_overflow is 2131230791, the top of the low block that starts at
     * 2131230720. about, at 2131230792, continues the count in the next run.
     */
    public static final int status_bar_notification_info_overflow = 2131230791;
    public static final int still_studying = 2131231454;
    public static final int straight = 2131231455;
    public static final int take_discount_right_now = 2131231456;
    public static final int take_quiz = 2131231457;
    public static final int tap_here_to_edit = 2131231458;
    public static final int tap_to_exit = 2131231459;
    public static final int tap_to_pay_by = 2131231460;
    public static final int tap_to_unlock_photo = 2131231461;
    public static final int terms_url = 2131231896;
    public static final int trial_just_live = 2131231462;
    public static final int trial_now_you_have = 2131231463;
    public static final int trial_well_down = 2131231464;
    public static final int try_again = 2131231465;
    public static final int trying_to_quit = 2131231466;
    public static final int turn_incognito_mode = 2131231467;
    /**
     * tutorial_lon_ and tutorial_search_ fields hold 2131231605 to 2131231612. tutorial_page_,
     * tutorial_skip and tutorial_step_ hold 2131231468 to 2131231480. The eight tutorial_page_
     * fields are 2131231468 to 2131231475.
     */
    public static final int tutorial_lon_button = 2131231605;
    public static final int tutorial_lon_desc = 2131231606;
    public static final int tutorial_page_bird_text = 2131231468;
    public static final int tutorial_page_cafe_text = 2131231469;
    public static final int tutorial_page_dream_cat_text = 2131231470;
    public static final int tutorial_page_flower_text = 2131231471;
    public static final int tutorial_page_guys_text = 2131231472;
    public static final int tutorial_page_photo_album_text = 2131231473;
    public static final int tutorial_page_rubber_ring_text = 2131231474;
    public static final int tutorial_page_umbrella_text = 2131231475;
    public static final int tutorial_search_comm_button = 2131231607;
    public static final int tutorial_search_params_button = 2131231608;
    public static final int tutorial_search_params_title = 2131231609;
    public static final int tutorial_search_start_button = 2131231610;
    public static final int tutorial_search_start_subtitle = 2131231611;
    public static final int tutorial_search_start_title = 2131231612;
    public static final int tutorial_skip = 2131231476;
    public static final int tutorial_step_communicate_free_description = 2131231477;
    public static final int tutorial_step_communicate_free_title = 2131231478;
    public static final int tutorial_step_powerful_search_description = 2131231479;
    public static final int tutorial_step_powerful_search_title = 2131231480;
    /**
     * ua_app_name (2131231897) and ua_app_type (2131231898) are consecutive in the upper run, just
     * before usa (2131231899).
     */
    public static final int ua_app_name = 2131231897;
    public static final int ua_app_type = 2131231898;
    public static final int unblock = 2131231481;
    public static final int undecided = 2131231482;
    public static final int unhappily_married = 2131231483;
    public static final int university = 2131231484;
    public static final int update_app_motivation = 2131231485;
    public static final int upload = 2131231486;
    public static final int upload_photo = 2131231487;
    public static final int upload_photo_to_chat_motivation = 2131231488;
    public static final int upload_photo_to_like_motivation = 2131231489;
    public static final int usa = 2131231899;
    public static final int use_to_sign_up = 2131231490;
    public static final int user_agent = 2131231900;
    public static final int user_list_item_gender_female = 2131231491;
    public static final int user_list_item_gender_male = 2131231492;
    public static final int user_profile_activity_add_to_blacklist_toast = 2131231493;
    public static final int user_profile_activity_favorite = 2131231494;
    public static final int user_profile_activity_friend = 2131231495;
    public static final int user_profile_activity_mail = 2131231496;
    public static final int user_profile_activity_remove_from_blacklist_toast = 2131231497;
    public static final int user_profile_activity_remove_from_favorite = 2131231498;
    public static final int user_profile_basics = 2131231499;
    public static final int user_profile_photos = 2131231500;
    /**
     * visitor_last_week, visitor_today and visitor_yesterday are 2131231541, 2131231542 and
     * 2131231543. This is their name order, not their order in time, and visitors follows at
     * 2131231544.
     */
    public static final int visitor_last_week = 2131231541;
    public static final int visitor_today = 2131231542;
    public static final int visitor_yesterday = 2131231543;
    public static final int visitors = 2131231544;
    public static final int want_children = 2131231501;
    public static final int want_to_get_more_attention = 2131231502;
    public static final int want_to_get_more_attention_add_photo = 2131231503;
    public static final int want_to_get_more_attention_short = 2131231504;
    public static final int well_built = 2131231505;
    public static final int white = 2131231506;
    public static final int who_like_me_overlay = 2131231507;
    public static final int who_liked_me = 2131231545;
    public static final int widowed = 2131231508;
    public static final int wingman_text = 2131231509;
    public static final int wingman_title = 2131231510;
    public static final int wink = 2131231511;
    public static final int wink_not_sent_content = 2131231512;
    public static final int wink_sent_content = 2131231513;
    /**
     * The three womens_month_free_membership_dialog_ fields are 2131231514 to 2131231516, with
     * info lowest because 'i' sorts before 's' and 'u'.
     */
    public static final int womens_month_free_membership_dialog_info = 2131231514;
    public static final int womens_month_free_membership_dialog_skip_btn = 2131231515;
    public static final int womens_month_free_membership_dialog_upload_btn = 2131231516;
    public static final int wrong_screenname_length = 2131231517;
    public static final int yes = 2131231518;
    public static final int yes_living_at_home = 2131231519;
    public static final int yes_living_away_from_home = 2131231520;
    public static final int you_liked = 2131231521;
    public static final int you_ve_got_a_photo = 2131231522;
    public static final int your_birthday = 2131231523;
    public static final int your_email = 2131231524;
    public static final int your_login_details = 2131231525;
    public static final int your_phone = 2131231526;
    /**
     * your_promo_code_is_incorrect is 2131231901, in the upper run. The other your_ fields before
     * and after it in the list are 2131231523 to 2131231527.
     */
    public static final int your_promo_code_is_incorrect = 2131231901;
    public static final int your_screenname = 2131231527;
    public static final int zone_name = 2131231902;
    /**
     * zong_action_filter is last by name and holds 2131231903, the largest value in the class. All
     * values lie between 2131230720 and 2131231903, a spread of 1183, well below
     * Integer.MAX_VALUE, so subtracting one field from another cannot overflow an int.
     */
    public static final int zong_action_filter = 2131231903;
}
