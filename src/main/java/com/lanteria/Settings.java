/*
 * Holds the app's feature flags, timing and size limits, payment and chat settings, and every
 * server endpoint URL, all as static members read elsewhere. Each endpoint is an action fragment
 * appended to serverUrl plus the mobile_application.php path. Fragments containing %s or %d keep
 * those placeholders, so the stored URL is a format template. setDatacenterDomain and
 * restoreBackupDomain change serverUrl and then call initUrls, which recomputes every derived URL
 * from it. siteIdRegistry maps application id prefixes to numeric site ids for getSiteId.
 */
package com.lanteria;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and shared by every caller, so a domain switch changes what all later
 * reads of the URL fields return.
 */
public final class Settings {
	public static final String APP_PREFIX = "com.lanteria.";
	/**
	 * Same string as APP_PREFIX, so the registry entry stored under this name is the one
	 * getSiteId() finds.
	 */
	public static final String APP_NAME_CUPID = "com.lanteria.";
	public static final String APP_NAME_FLIRT = "com.flirt.";
	public static final String APP_NAME_QUICK_FLIRT = "com.quickflirt.";
	public static final String APP_NAME_CLICK_AND_FLIRT = "com.clickandflirt.";
	public static final String APP_NAME_BENAUGHTY = "com.benaughty.";
	public static final String APP_NAME_GDFF = "com.girlsdateforfree.";
	public static final String APP_NAME_DTUK = "com.datetheuk.";
	
	/**
	 * These static final booleans are compile-time constants. The compiler inlines them into the
	 * classes that use them and may drop the branches they guard, so changing one means rebuilding
	 * those classes; it cannot be done by assignment at runtime.
	 */
	public static final boolean TRACE_PATH = false;
	public static final boolean USE_MOCK_LOCATION = false;
	public static final boolean SEND_CRASH_LOG = false;
	public static final boolean LOCALIZATIONS_ENABLED = true;
	public static final boolean ENABLED_AD_TRACKING = true;
	public static final boolean JABBER_PHOTO_SEND_ENABLED = true;
	public static final boolean JABBER_ROOMS_ENABLED = true;
	public static final boolean ENABLED_GZIP = true;
	public static final boolean CHECK_PAYMENT = true;
	public static final boolean NEW_PROFILES = true;
	public static final boolean ICEBREAKERS = true;
	public static final boolean APP_NEW_FLIRT = false;
	public static final boolean FB_CHAT_ENABLED = false;
	public static final boolean PAYMENT_FREE_GIRLS = false;
	public static final boolean DEBUG = false;
	/**
	 * <!-- DEVELOPER NOTE --> Notice that the DEVICE_TRACK_URL_PARAM is
	 * additional to the first parameter in the URL thus starts with &
	 */
	public static final String DEVICE_TRACK_URL_PARAM = "&device_id=%d&device_type=android";
	public static final boolean FORCE_RECEIVE_DOMAINS = false;

	public static final String UPDATE_APP_MARKET_URL = "market://details?id=com.lanteria";

	public static final String USER_AGENT = "android_mob_app";

	public static final String PAYPAL_MERCHANT_NAME = "Example Merchant Ltd";
	public static final int PAYPAL_ENV = 0;
	public static final String PAYPAL_APP_ID = "YOUR_PAYPAL_APP_ID";
	/**
	 * Unlike the flags above, these three are not final and can be switched at runtime.
	 */
	public static boolean PAYPAL_ENABLED = false;
	public static boolean ZONG_ENABLED = false;
	public static boolean IN_APP_PURCHASES_ENABLED = true;
	public static final String ZONG_LOOKUP_URL = "https://pay01.zong.com/zongpay/actions/default";
	public static final String ZONG_PROCESSING_URL = "https://pay01.zong.com/zongpay/actions/processing";
	public static final String ZONG_CUSTOMER_KEY = "YOUR_ZONG_CUSTOMER_KEY";
	public static final String ZONG_ACTION_FILTER = "com.lanteria.PAYMENT.ZONG";

	// The chat server: the server replacement (stubs/xmppserver) on this machine.
	public static String JABBER_DOMAIN_NAME = "127.0.0.1";
	/**
	 * Captured once when the class initializes. JABBER_DOMAIN_NAME is not final, so later
	 * assignments to it leave this host name unchanged.
	 */
	public static final String JABBER_HOST_NAME = JABBER_DOMAIN_NAME;
	public static int JABBER_PORT = 5222;

	public static final String SHARED_PREFS_MAIN = "com.lanteria.MAIN_PREFS";

	public static final String JABBER_SERVICE_NAME = "chat";

	public static final int SEARCH_USERS_PER_PAGE = 24;
	public static final int USER_MIN_AGE_YEARS = 18;
	public static final int USER_MAX_CONFIRMATION_NOTIFICATIONS = 2;
	/**
	 * Durations are in milliseconds, computed in int arithmetic and then widened to long: 5 * 60 *
	 * 1000 = 300000 ms, which is five minutes. The largest, 10 * 60 * 1000 = 600000, is far from
	 * int overflow.
	 */
	public static final long USER_CONFIRMATION_NOTIFICATION_DELAY = 5 * 60 * 1000;
	public static final long PAYMENT_CHECK_INTERVAL = 10 * 60 * 1000;
	public static final long IMB_CHECK_INTERVAL = 5 * 60 * 1000;
	public static final long LOCATION_TRACE_INTERVAL = 2 * 60 * 1000; // 2 mins
	public static final int LOCATION_TRACE_RADIUS = 100;
	public static final String JABBER_USER_RESOURCE = "mob_app";

	/**
	 * Action fragments follow the action= parameter, so any further parameter starts with &.
	 * Placeholders are positional String.format specifiers: %d needs an integral argument, %s
	 * takes any value, and passing a non-integral value to %d throws
	 * IllegalFormatConversionException.
	 */
	private static final String actionInit = "init";
	private static final String actionCurrentUserInfo = "get_current_user_info";
	private static final String actionUserInfo = "get_user_info";
	/**
	 * Two %s placeholders, filled in order with the login and then the password.
	 */
	private static final String actionLoginUrl = "login&login=%s&pass=%s";
	private static final String actionStarMembersUrl = "get_starmembers";
	private static final String actionGetLocationsUrl = "get_locations";
	private static final String actionSearchUrl = "search";
	private static final String actionGetPhotos = "get_photos&oid=%d";
	private static final String actionSendWink = "send_wink&oid=%d";
	private static final String actionGetWinkList = "get_user_winks_list";
	private static final String actionRegister = "register";
	private static final String actionUploadPhoto = "upload_photo";
	private static final String actionUpdateProfile = "update_profile";
	private static final String actionGeoSearchUrl = "get_homepage_members";
	private static final String actionUpdateLocationUrl = "set_location&latitude=%s&longitude=%s";
	private static final String actionUpdateLocationPackageUrl = "track_user_path&coords=%s";
	private static final String actionFacebookConnect = "is_facebook_registered&facebook_user_id=%s";
	private static final String actionFacebookUploadPhotos = "upload_facebook_photos";
	private static final String actionGetCountries = "get_countries";
	private static final String actionSetCountry = "set_country&country_code=%s";
	private static final String actionPaymentStatus = "get_membership_payment_status";
	private static final String actionPaymentCancel = "cancel_membership_premiumsms_payment";
	/**
	 * Carries its own device_id %d placeholder, separate from DEVICE_TRACK_URL_PARAM.
	 */
	private static final String actionOnRun = "track_application_run&device_id=%d&platform=android";
	private static final String actionMailboxGetFolders = "get_internal_mail_folders";
	/**
	 * Three placeholders in order: folder name (%s), page (%d) and limit (%d).
	 */
	private static final String actionMailboxGetMessages = "get_internal_mail_messages&folder=%s&page=%d&limit=%d";
	private static final String actionMailboxGetNewMessages = "get_internal_mail_messages&period=%d";
	/**
	 * Screen name, subject and message fill the three %s placeholders in that order.
	 */
	private static final String actionMailboxSendMessage = "send_internal_mail_message&screenname=%s&subject=%s&message=%s";
	private static final String actionMailboxMessageMarkAsRead = "mark_internal_mail_message_as_read";
	private static final String actionMailboxEmptyFolder = "empty_internal_mail_folder&folder=%s";
	private static final String actionMailboxMoveMessages = "move_internal_mail_messages&to_folder=%s";
	private static final String actionAskForPhoto = "ask_for_a_photo&oid=%d";
	private static final String actionGetAskForPhotoRequests = "get_ask_for_a_photo_requests";
	private static final String actionBlockUser = "block_user&block_user_oid=%d";
	private static final String actionUnBlockUser = "unblock_user&unblock_user_oid=%d";
	private static final String actionShowBlockList = "show_block_list";
	private static final String actionGetPaymentPackage = "get_zong_payment&package=%s";
	private static final String actionSendIcebreaker = "send_ice_breaker&target_oid=%d&message_id=%s";
	private static final String actionGetIcebreakers = "get_ice_breakers";
	private static final String actionGetSiteDomain = "get_sites_domains&siteID=%d";
	private static final String actionSetLanguage = "set_users_language&preferred_language=%s";
	private static final String actionGetLanguages = "get_available_languages";
	private static final String actionSendC2DMToken = "push_notification_receive_token";
	private static final String actionSad = "sad";
	private static final String actionGetUserInfoTexts = "get_user_info_texts";
	private static final String actionAutoLogin = "autologin&user_key=%s";
	private static final String actionInAppPurchaseNotSupported = "disallow_android_in_app_purchase&disabled=true";
	private static final String actionInAppPurchaseVerify = "verify_android_in_app_purchase";
	/**
	 * Uses the bracketed to_sites[] form of an array-style query parameter. As written it carries
	 * one %d site id after the %d oid.
	 */
	private static final String actionCoRegistration = "coregister&oid=%d&to_sites[]=%d";
	private static final String actionTrackPushNotificationReceive = "push_notification_receive_process&id=%s";
	private static final String actionTrackPushNotificationClick = "push_notification_receive_click&id=%s";

	/**
	 * Null until assigned elsewhere; nothing in this class sets it.
	 */
	public static String securityToken = null; 
	public static final int CURRENT_VERSION = 1;
	public static boolean isFirstLogin = false;
	public static int CURRENT_SERVER_MIN_VERSION = 0;
	public static int CURRENT_SERVER_VERSION = 0;

	/**
	 * Null until the first setDatacenterDomain call, which stores the base URL in use at that
	 * moment. Nothing here clears it.
	 */
	public static String serverUrlBackup;
	// The older app's server: the server replacement (stubs/oldserver) on this machine.
	public static String serverUrl = "http://127.0.0.1:18081"; 
	public static String serverUrlMobApp = serverUrl + "/mobile_application.php?action=";
	public static String serverInitUrl = serverUrlMobApp + actionInit;

	public static String serverCurrentUserInfo = serverUrlMobApp + actionCurrentUserInfo;
	public static String serverUserInfo = serverUrlMobApp + actionUserInfo;

	public static String serverLoginUrl = serverUrlMobApp + actionLoginUrl;	
	public static String serverStarMembersUrl = serverUrlMobApp + actionStarMembersUrl;
	public static String serverGetLocationsUrl = serverUrlMobApp + actionGetLocationsUrl;

	public static String serverSearchUrl = serverUrlMobApp + actionSearchUrl;
	public static String serverGetPhotos = serverUrlMobApp + actionGetPhotos;
	public static String serverSendWink = serverUrlMobApp + actionSendWink;
	public static String serverGetWinkList = serverUrlMobApp + actionGetWinkList;

	public static String serverRegister = serverUrlMobApp + actionRegister;
	public static String serverUploadPhoto = serverUrlMobApp + actionUploadPhoto;
	public static String serverUpdateProfile = serverUrlMobApp + actionUpdateProfile;
	public static String serverOnRun = serverUrlMobApp + actionOnRun;
	public static String serverGeoSearchUrl = serverUrlMobApp + actionGeoSearchUrl;
	public static String serverUpdateLocationUrl = serverUrlMobApp + actionUpdateLocationUrl;
	public static String serverUpdateLocationPackageUrl = serverUrlMobApp + actionUpdateLocationPackageUrl;
	public static String serverFacebookConnect = serverUrlMobApp + actionFacebookConnect;
	public static String serverGetCountries = serverUrlMobApp + actionGetCountries;
	public static String serverSetCountry = serverUrlMobApp + actionSetCountry;
	public static String serverFacebookUploadPhotos = serverUrlMobApp + actionFacebookUploadPhotos;
	public static String serverPaymentStatus = serverUrlMobApp + actionPaymentStatus;
	public static String serverPaymentCancel = serverUrlMobApp + actionPaymentCancel;

	public static String serverMailboxSendMessage = serverUrlMobApp + actionMailboxSendMessage;
	public static String serverMailboxGetFolders = serverUrlMobApp + actionMailboxGetFolders;
	public static String serverMailboxGetMessages = serverUrlMobApp + actionMailboxGetMessages;
	public static String serverMailboxGetNewMessages = serverUrlMobApp + actionMailboxGetNewMessages;
	public static String serverMailboxMessageMarkAsRead = serverUrlMobApp + actionMailboxMessageMarkAsRead;
	public static String serverMailboxEmptyFolder = serverUrlMobApp + actionMailboxEmptyFolder;
	public static String serverMailboxMoveMessages = serverUrlMobApp + actionMailboxMoveMessages;

	public static String serverAskForPhoto = serverUrlMobApp + actionAskForPhoto;
	public static String serverGetAskForPhotoRequests = serverUrlMobApp + actionGetAskForPhotoRequests;

	public static String serverRegisterTerms = serverUrl + "/page.php?name=mob_app_terms";
	/**
	 * Not derived from serverUrl, so switching domains leaves it pointing at the same host.
	 */
	public static String serverCrashLogging = "http://dev-host.example/test/mob_app_debug.php";
	public static String serverBlockUser = serverUrlMobApp + actionBlockUser;
	public static String serverUnBlockUser = serverUrlMobApp + actionUnBlockUser;
	public static String serverShowBlockList = serverUrlMobApp + actionShowBlockList;

	public static String serverGetPaymentPackage = serverUrlMobApp + actionGetPaymentPackage;
	public static String serverSendIcebreaker = serverUrlMobApp + actionSendIcebreaker;

	public static String serverGetIcebreakers = serverUrlMobApp + actionGetIcebreakers;
	public static String serverGetSiteDomain = serverUrlMobApp + actionGetSiteDomain;

	public static String serverSetLanguage = serverUrlMobApp + actionSetLanguage;
	public static String serverGetLanguages = serverUrlMobApp + actionGetLanguages;
	public static String serverSad = serverUrlMobApp + actionSad;

	public static String serverSendC2DMToken = serverUrlMobApp + actionSendC2DMToken;
	public static String serverGetUserInfoTexts = serverUrlMobApp + actionGetUserInfoTexts;
	public static String serverTrackPushNotificationReceive = serverUrlMobApp + actionTrackPushNotificationReceive;
	public static String serverTrackPushNotificationClick = serverUrlMobApp + actionTrackPushNotificationClick;
	
	public static String serverAutoLogin = serverUrlMobApp + actionAutoLogin;
	public static String serverUrlInAppPurchaseNotSupported = serverUrlMobApp + actionInAppPurchaseNotSupported;
	public static String serverInAppPurchaseVerify = serverUrlMobApp + actionInAppPurchaseVerify;
	public static String serverCoRegistration = serverUrlMobApp + actionCoRegistration;	

	/**
	 * Built from serverUrl directly, not from the mobile_application.php path.
	 */
	public static String serverPayPalIpn = serverUrl + "/paypal.ipn.php";

	/**
	 * Null domains are ignored. Only the first switch records a backup, so restoring returns to
	 * the base in use before any switch. For example, start at A and switch to B (backup A), then
	 * switch to C (backup still A); a restore gives A.
	 */
	public static void setDatacenterDomain(String domain) {
		if (domain != null) {
			Debug.logI("DatingApplication", "new datacenter domain received: " + domain);
			// Saved before serverUrl is overwritten. Later switches skip this step because the
			// backup is already set.
			if (serverUrlBackup == null) serverUrlBackup = serverUrl;
			Settings.serverUrl = domain;
			// Without this call only serverUrl would change, and every derived endpoint would keep
			// the old host.
			initUrls();
		}
	}

	/**
	 * Does nothing if no switch has happened. The backup is kept after restoring, so a later
	 * switch and restore still return to the same original base.
	 */
	public static void restoreBackupDomain() {
		if (serverUrlBackup != null) {
			Debug.logI("DatingApplication", "Restoring domain to: " + serverUrlBackup);
			Settings.serverUrl = serverUrlBackup;
			initUrls();
		}
	}

	// Rebuilds every API URL from the current serverUrl
	public static void initUrls() {
		// Logged before the scheme check, so a bare host appears in the log without its prefix.
		Debug.logI("DatingApplication", "API urls inited for domain: " + serverUrl);

		if (!serverUrl.startsWith("http://")) {
			serverUrl = "http://" + serverUrl;
		}

		// Must be rebuilt first, because every action URL below is concatenated from it.
		serverUrlMobApp = serverUrl + "/mobile_application.php?action=";
		serverInitUrl = serverUrlMobApp + actionInit;

		serverCurrentUserInfo = serverUrlMobApp + actionCurrentUserInfo;
		serverUserInfo = serverUrlMobApp + actionUserInfo;

		serverLoginUrl = serverUrlMobApp + actionLoginUrl;
		serverStarMembersUrl = serverUrlMobApp + actionStarMembersUrl;
		serverGetLocationsUrl = serverUrlMobApp + actionGetLocationsUrl;

		serverSearchUrl = serverUrlMobApp + actionSearchUrl;
		serverGetPhotos = serverUrlMobApp + actionGetPhotos;
		serverSendWink = serverUrlMobApp + actionSendWink;
		serverGetWinkList = serverUrlMobApp + actionGetWinkList;

		serverRegister = serverUrlMobApp + actionRegister;
		serverUploadPhoto = serverUrlMobApp + actionUploadPhoto;
		serverUpdateProfile = serverUrlMobApp + actionUpdateProfile;
		serverOnRun = serverUrlMobApp + actionOnRun;
		serverGeoSearchUrl = serverUrlMobApp + actionGeoSearchUrl;
		serverUpdateLocationUrl = serverUrlMobApp + actionUpdateLocationUrl;
		serverUpdateLocationPackageUrl = serverUrlMobApp + actionUpdateLocationPackageUrl;
		serverFacebookConnect = serverUrlMobApp + actionFacebookConnect;
		serverGetCountries = serverUrlMobApp + actionGetCountries;
		serverSetCountry = serverUrlMobApp + actionSetCountry;
		serverFacebookUploadPhotos = serverUrlMobApp + actionFacebookUploadPhotos;
		serverPaymentStatus = serverUrlMobApp + actionPaymentStatus;
		serverPaymentCancel = serverUrlMobApp + actionPaymentCancel;
		serverMailboxSendMessage = serverUrlMobApp + actionMailboxSendMessage;
		serverMailboxGetFolders = serverUrlMobApp + actionMailboxGetFolders;
		serverMailboxGetMessages = serverUrlMobApp + actionMailboxGetMessages;
		serverMailboxGetNewMessages = serverUrlMobApp + actionMailboxGetNewMessages;
		serverMailboxMessageMarkAsRead = serverUrlMobApp + actionMailboxMessageMarkAsRead;
		serverMailboxEmptyFolder = serverUrlMobApp + actionMailboxEmptyFolder;
		serverMailboxMoveMessages = serverUrlMobApp + actionMailboxMoveMessages;
		serverAskForPhoto = serverUrlMobApp + actionAskForPhoto;
		serverGetAskForPhotoRequests = serverUrlMobApp + actionGetAskForPhotoRequests;
		// The terms page and the PayPal IPN URL hang off serverUrl itself, not serverUrlMobApp.
		serverRegisterTerms = serverUrl + "/page.php?name=mob_app_terms";
		// Reassigned the same fixed value; it does not follow the domain.
		serverCrashLogging = "http://dev-host.example/test/mob_app_debug.php";
		serverBlockUser = serverUrlMobApp + actionBlockUser;
		serverUnBlockUser = serverUrlMobApp + actionUnBlockUser;
		serverShowBlockList = serverUrlMobApp + actionShowBlockList;
		serverGetPaymentPackage = serverUrlMobApp + actionGetPaymentPackage;
		serverSendIcebreaker = serverUrlMobApp + actionSendIcebreaker;
		serverGetIcebreakers = serverUrlMobApp + actionGetIcebreakers;
		serverGetSiteDomain = serverUrlMobApp + actionGetSiteDomain;
		serverSetLanguage = serverUrlMobApp + actionSetLanguage;
		serverGetLanguages = serverUrlMobApp + actionGetLanguages;
		serverSad = serverUrlMobApp + actionSad;
		serverSendC2DMToken = serverUrlMobApp + actionSendC2DMToken;
		serverGetUserInfoTexts = serverUrlMobApp + actionGetUserInfoTexts;
		serverTrackPushNotificationReceive = serverUrlMobApp + actionTrackPushNotificationReceive;
		serverTrackPushNotificationClick = serverUrlMobApp + actionTrackPushNotificationClick;
		
		serverAutoLogin = serverUrlMobApp + actionAutoLogin;
		serverUrlInAppPurchaseNotSupported = serverUrlMobApp + actionInAppPurchaseNotSupported;
		serverInAppPurchaseVerify = serverUrlMobApp + actionInAppPurchaseVerify;
		serverCoRegistration = serverUrlMobApp + actionCoRegistration;

		serverPayPalIpn = serverUrl + "/paypal.ipn.php";
	}

	/**
	 * The reference is final, but the HashMap can still be modified. It is filled once by the
	 * static block below, which runs after the field initializers above in textual order.
	 */
	public static final Map<String, Integer> siteIdRegistry = new HashMap<String, Integer>();

	static {
		siteIdRegistry.put(APP_NAME_BENAUGHTY, 1);
		// This key equals APP_PREFIX, so getSiteId() resolves to 2.
		siteIdRegistry.put(APP_NAME_CUPID, 2);
		siteIdRegistry.put(APP_NAME_GDFF, 3);
		siteIdRegistry.put(APP_NAME_DTUK, 4);
		siteIdRegistry.put(APP_NAME_FLIRT, 5);
		siteIdRegistry.put(APP_NAME_QUICK_FLIRT, 6);
		siteIdRegistry.put(APP_NAME_CLICK_AND_FLIRT, 7);
	}

	/**
	 * Looks up APP_PREFIX in the registry and turns a missing entry into 0. With the entries above
	 * it returns 2.
	 */
	public static int getSiteId() {
		final Integer id = siteIdRegistry.get(APP_PREFIX);
		return id == null ? 0 : id;
	}

	/**
	 * Unboxes the map result directly. An id with no entry, null included, makes get return null,
	 * and the unboxing then throws NullPointerException instead of yielding 0 as the no-argument
	 * form does.
	 */
	public static int getSiteId(String applicationId) {
		return siteIdRegistry.get(applicationId);
	}
}
