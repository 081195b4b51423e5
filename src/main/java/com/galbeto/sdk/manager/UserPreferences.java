/*
 * Typed getters and setters over BasePreferences for device-wide and per-user settings: referrers,
 * registration and login data, counters, feature flags, permission states and third-party tokens.
 * Keys passed through prefixedKey are scoped to the id stored under current_user_id, so
 * setCurrentUserId must run before those values are used, and changing it exposes a different
 * user's set; other keys are shared by every user of the device. Keys written here are read back
 * with the same final flag argument. saveSafeMode also sends the mode to the network manager, and
 * getPhotoCount reads the own profile from the user manager.
 */
package com.galbeto.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.model.RegistrationData;

import tn.network.core.models.data.SafeMode;
import tn.network.core.models.data.notification.NotificationSubscriptionsData;
import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.GsonConfig;

public abstract class UserPreferences extends BasePreferences {
    private final String appWasCrashedKey = "app_was_crashed";
    private final String notificationSubscriptionsDataKey = "notification_subscriptions_data";
    private final String loginIndexKey = "login_index";
    private final String rateAppAcceptedKey = "rate_app_accepted";
    private final String sentToNotHotMessagesCountKey = "sent_to_not_hot_messages_count";
    private final String needRateAfterPaymentKey = "need_rate_after_payment";
    private final String tutorialEnabledKey = "tutorial_enabled";
    private final String lonOffsetKey = "lon_offset";
    private final String lonFirstTimestampKey = "lon_first_timestamp";
    private final String crossImbAppDownloadIdKey = "cross_imb_app_download_id";
    private final String crossImbAppInstallReferrerKey = "cross_imb_app_install_referrer";
    private final String crossImbAppInstallBundleKey = "cross_imb_app_install_bundle";
    private final String inAppBillingPurchaseDataKey = "in_app_billing_purchase_data";
    private final String inAppBillingPurchaseSignatureKey = "in_app_billing_purchase_signature";
    private final String facebookNoPhotosDialogShownKey = "facebook_no_photos_dialog_shown";
    private final String facebookPhotosAlreadyGrabbedKey = "facebook_photos_already_grabbed";
    private final String numberOfCoresKey = "number_of_cores";
    private final String loggedInGPlusAccountEmailKey = "logged_in_g_plus_account_email";
    private final String quizShownKey = "quiz_shown";
    private final String permissionStatePrefix = "permission_state_";
    private final String acceptWomenPhotoDialogKey = "accept_women_photo_dialog";
    /**
     * Kept so saveSafeMode and getPhotoCount can reach the DatingApplication.
     */
    protected Context context;

    protected UserPreferences(Context context) {
        super(context);
        this.context = context;
    }

    public void incrementRegistrationsCount() {
        // Example: a stored count of 2 becomes 3, and last_registration_time is set to the current
        // time in milliseconds.
        put("registrations_count", getRegistrationsCount() + 1, false);
        put("last_registration_time", System.currentTimeMillis(), false);
    }

    public void resetRegistrationsCount() {
        // Resets the count only; last_registration_time keeps its value.
        put("registrations_count", 0, false);
    }

    public int getRegistrationsCount() {
        return getInt("registrations_count", false);
    }

    public long getLastRegistrationTime() {
        return getLong("last_registration_time", false);
    }

    private String getCurrentUserId() {
        // Written by setCurrentUserId; this key is itself not prefixed, so it is device-wide.
        return getString("current_user_id", false);
    }

    protected String prefixedKey(String key) {
        // The user id is prepended with no separator: user id 42 and key REG_TIME give the key
        // 42REG_TIME.
        return getCurrentUserId() + key;
    }

    public void setLeavePurchaseCounter(int counter) {
        put(prefixedKey("leave purchase conter"), counter, false);
    }

    public int getLeavePurchaseCounter() {
        return getInt(prefixedKey("leave purchase conter"), false);
    }

    public LoginData getLoginData() {
        // Built from the two stored strings: the stored screen name first, the stored login
        // second, and null as the third argument.
        return new LoginData(getScreenName(), getLogin(), null);
    }

    public void setLoginData(LoginData data) {
        // LoginData's login is stored as the screen name and its email-or-phone as the login; an
        // empty login or a null email-or-phone leaves that stored value untouched.
        if (!TextUtils.isEmpty(data.getLogin())) {
            setScreenName(data.getLogin());
        }
        if (data.getEmailOrPhone() != null) {
            setLogin(data.getEmailOrPhone());

        }
    }

    public String getScreenName() {
        return getString("screenname", true);
    }

    public String getLogin() {
        return getString("login", true);
    }

    public void setScreenName(String screenname) {
        put("screenname", screenname, true);
    }

    public void setLogin(String login) {
        put("login", login, true);
    }

    public void setCurrentUserId(String userId) {
        put("current_user_id", userId, false);
    }

    public long getRegTime() {
        return getLong(prefixedKey("REG_TIME"), false);
    }

    public void setRegTime() {
        // Each call overwrites the earlier time for the current user.
        put(prefixedKey("REG_TIME"), System.currentTimeMillis(), false);
    }

    protected boolean isProfileEmpty(Profile profile) {
        return profile == null;
    }

    public RegistrationData getRegistrationData() {
        RegistrationData data = new RegistrationData();
        // Genders are stored as their index; a read of 0 is taken as not set and leaves the field
        // null.
        int i = getInt(prefixedKey("reg_gender"), false);
        if (i != 0) {
            data.setGender(Gender.valueOfIndex(i));
        }
        i = getInt(prefixedKey("reg_target_gender"), false);
        if (i != 0) {
            data.setTargetGender(Gender.valueOfIndex(i));
        }
        String s = getString(prefixedKey("reg_email"), false);
        data.setEmail(s);
        s = getString(prefixedKey("reg_phone"), false);
        data.setPhone(s);
        s = getString(prefixedKey("reg_birthday"), false);
        if (s != null) {
            // The stored text is parsed as a long; text that is not a number throws
            // NumberFormatException.
            data.setBirthdayTime(Long.valueOf(s));
        }
        s = getString(prefixedKey("reg_location"), false);
        data.setLocation(s);
        // Read with the true flag that setRegistrationData writes it with.
        s = getString(prefixedKey("reg_password"), true);
        data.setPassword(s);
        s = getString(prefixedKey("reg_optional_field"), false);
        data.setOptionalField(s);
        // The msisdn key is not user-prefixed, so it is shared by every user on this device.
        s = getString("reg_msisdn", false);
        data.setMsisdn(s);

        s = getString(prefixedKey("reg_screenname"), false);
        data.setScreenName(s);
        return data;
    }

    public void setRegistrationData(RegistrationData data) {
        // Null fields are skipped so they don't overwrite earlier values; birthday and password
        // are always written.
        if (data != null) {
            if (data.getGender() != null) {
                put(prefixedKey("reg_gender"), data.getGender().getIndex(), false);
            }
            if (data.getTargetGender() != null) {
                put(prefixedKey("reg_target_gender"), data.getTargetGender().getIndex(), false);
            }
            if (data.getEmail() != null) {
                put(prefixedKey("reg_email"), data.getEmail(), false);
            }
            if (data.getPhone() != null) {
                put(prefixedKey("reg_phone"), data.getPhone(), false);
            }

            put(prefixedKey("reg_birthday"), data.getBirthdayTime(), false);
            if (data.getLocation() != null) {
                put(prefixedKey("reg_location"), data.getLocation(), false);
            }
            put(prefixedKey("reg_password"), data.getPassword(), true);
            if (data.getOptionalField() != null) {
                put(prefixedKey("reg_optional_field"), data.getOptionalField(), false);
            }
            // The screen name is saved only when a phone is present, taking the login when the
            // screen name is empty.
            if (data.getPhone() != null) {
                String screenname = data.getScreenName();
                if (TextUtils.isEmpty(screenname)) {
                    screenname = data.getLogin();
                }

                // screen name can't be null
                if (screenname == null) {
                    screenname = "";
                }
                put(prefixedKey("reg_screenname"), screenname, false);
            }

            // An empty msisdn is skipped, keeping any earlier one.
            if (!TextUtils.isEmpty(data.getMsisdn())) {
                put("reg_msisdn", data.getMsisdn(), false);
            }
        }
    }

    public String getInstallReferrer() {
        return getString("install_referrer", true);
    }

    public void setInstallReferrer(String referrer) {
        put("install_referrer", referrer, true);
    }

    public long getDefaultReferrerTime() {
        return getLong(prefixedKey("default referrer time"), false);
    }

    public void setDefaultReferrerTime() {
        put(prefixedKey("default referrer time"), System.currentTimeMillis(), false);
    }

    public void setInstallTracked(boolean value) {
        put("install_tracked", value, false);
    }

    public boolean isInstallTracked() {
        return getBoolean("install_tracked", false);
    }

    public void setInstallFirstOpen(boolean value) {
        put("install_first_open", value, false);
    }

    public boolean isInstallFirstOpen() {
        return getBoolean("install_first_open", false);
    }

    public boolean isFirstRun() {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false).
        return getBooleanOrDefault("first_run", false, true);
    }

    public void setFirstRun(boolean boo) {
        put("first_run", boo, false);
    }

    public boolean wasAppCrashed() {
        return getBoolean(appWasCrashedKey, false);
    }

    public void setAppCrashed(boolean value) {
        put(appWasCrashedKey, value, false);
    }

    public void setFirstSearchPerformed(boolean performed) {
        put(prefixedKey("first_search_performed"), performed, false);
    }

    public boolean isFirstSearchPerformed() {
        return getBoolean(prefixedKey("first_search_performed"), false);
    }

    public void setNeedPendingUndoAfterPayment(boolean value) {
        put(prefixedKey("need_pending_undo_after_payment"), value, false);
    }

    public boolean isNeedPendingUndoAfterPayment() {
        return getBoolean(prefixedKey("need_pending_undo_after_payment"), false);
    }

    public void incrementMailSessionId() {
        // Example: session id 5 becomes 6, for the current user only.
        int mailSessionId = getMailSessionId();
        put(prefixedKey("mail_session_id"), mailSessionId + 1, false);
    }

    public int getMailSessionId() {
        return getInt(prefixedKey("mail_session_id"), false);
    }

    public boolean isUserInfoNeedToConfirm() {
        // Defaults to false when never set for this user.
        return getBooleanOrDefault(prefixedKey("user_info_need_to_confirm"), false, false);
    }

    public void setUserInfoNeedToConfirm(boolean value) {
        put(prefixedKey("user_info_need_to_confirm"), value, false);
    }

    public boolean isNewRegistration() {
        return getBooleanOrDefault("is_new_registration", false, false);
    }

    public void setNewRegistration(boolean isNewRegistration) {
        put("is_new_registration", isNewRegistration, false);
    }

    public NotificationSubscriptionsData getNotificationSubscriptions() {
        String json = getString(prefixedKey("notification_subscriptions_data"), false);
        // Absent data gives null rather than an empty object; stored text is parsed with the
        // shared Gson configuration.
        if (json != null) {
            return GsonConfig.getDefault().fromJson(json, NotificationSubscriptionsData.class);
        }
        return null;
    }

    public void setNotificationSubscriptions(NotificationSubscriptionsData data) {
        // Serialised with the same Gson configuration that getNotificationSubscriptions parses
        // with.
        String json = GsonConfig.getDefault().toJson(data);
        put(prefixedKey("notification_subscriptions_data"), json, false);
    }

    public void incrementLeftMenuBannerShowCounter() {
        int counter = getLeftMenuBannerShowCounter();
        put(prefixedKey("left_menu_banner_show_counter"), counter + 1, false);
    }

    public int getLeftMenuBannerShowCounter() {
        return getInt(prefixedKey("left_menu_banner_show_counter"), false);
    }

    public int getLoginIndex() {
        return getInt(prefixedKey("login_index"), false);
    }

    public void setLoginIndex(int loginIndex) {
        put(prefixedKey("login_index"), loginIndex, false);
    }

    public int getRegistrationRemindIndex() {
        return getInt("registration_remind_index", false);
    }

    public void setRegistrationRemindIndex(int index) {
        put("registration_remind_index", index, false);
    }

    public int getLoginRemindIndex() {
        return getInt("login_remind_index", false);
    }

    public void setLoginRemindIndex(int index) {
        put("login_remind_index", index, false);
    }

    public int getSentToNotHotMessagesCount() {
        return getInt(prefixedKey("sent_to_not_hot_messages_count"), false);
    }

    public void incrementSentToNotHotMessagesCount() {
        int counter = getSentToNotHotMessagesCount();
        put(prefixedKey("sent_to_not_hot_messages_count"), counter + 1, false);

    }

    public void setRateAppAccepted() {
        put(prefixedKey("rate_app_accepted"), true, false);
    }

    public void setNeedRateAfterPayment(boolean value) {
        put("need_rate_after_payment", value, false);
    }

    public boolean isNeedRateAfterPayment() {
        return getBoolean("need_rate_after_payment", false);
    }

    public boolean isRateAppAccepted() {
        // Defaults to false until setRateAppAccepted runs for this user.
        return getBooleanOrDefault(prefixedKey("rate_app_accepted"), false, false);
    }

    public void setCrossImbAppDownloadId(long downloadId) {
        put("cross_imb_app_download_id", downloadId, false);
    }

    public long getCrossImbAppDownloadId() {
        return getLong("cross_imb_app_download_id", false);
    }

    public void clearCrossImbAppDownloadId() {
        // 0 is written as the cleared value, so getCrossImbAppDownloadId then returns 0.
        setCrossImbAppDownloadId(0L);
    }

    public void setCrossImbAppInstallReferrer(String referrer) {
        put("cross_imb_app_install_referrer", referrer, true);
    }

    public String getCrossImbAppInstallReferrer() {
        return getString("cross_imb_app_install_referrer", true);
    }

    public void setCrossImbAppInstallBundle(String bundle) {
        put("cross_imb_app_install_bundle", bundle, true);
    }

    public String getCrossImbAppInstallBundle() {
        return getString("cross_imb_app_install_bundle", true);
    }

    public void setFlagForKey(String key) {
        // Flags are per user: the same key name under another current user id is a separate entry.
        put(prefixedKey(key), true, false);
    }

    public boolean isFlagForKey(String key) {
        return getBoolean(prefixedKey(key), false);
    }

    public boolean isTutorialEnabled() {
        return getBooleanOrDefault("tutorial_enabled", false, false);
    }

    public void setTutorialEnabled(boolean enable) {
        put("tutorial_enabled", enable, false);
    }

    public void setInstagramAuthToken(String token) {
        if (token == null) {
            // A null token removes the entry, so the getter falls back to its null default.
            remove("instagram_auth_token");
        } else {
            put("instagram_auth_token", token, true);
        }
    }

    public String getInstagramAuthToken() {
        // Null when no token is stored.
        return getStringOrDefault("instagram_auth_token", true, null);
    }

    public void setInstagramAccessToken(String token) {
        if (token == null) {
            remove("instagram_access_token");
        } else {
            put("instagram_access_token", token, true);
        }
    }

    public String getInstagramAccessToken() {
        return getStringOrDefault("instagram_access_token", true, null);
    }

    public boolean isFacebookNoPhotosDialogShown() {
        return getBoolean("facebook_no_photos_dialog_shown", false);
    }

    public void setFacebookNoPhotosDialogShown(boolean val) {
        put("facebook_no_photos_dialog_shown", val, false);
    }

    public boolean isFacebookPhotosAlreadyGrabbed() {
        return getBoolean("facebook_photos_already_grabbed", false);
    }

    public void setFacebookPhotosAlreadyGrabbed(boolean val) {
        put("facebook_photos_already_grabbed", val, false);
    }

    public void setNumberOfCores(int cores) {
        put("number_of_cores", cores, false);
    }

    public int getNumberOfCores() {
        return getInt("number_of_cores", false);
    }

    public boolean isQuizShown() {
        return getBoolean(prefixedKey("quiz_shown"), false);
    }

    public boolean isPermissionStateGranted(String key) {
        return getBoolean(permissionKey(key), false);
    }

    public void setPermissionState(String key, boolean granted) {
        put(permissionKey(key), granted, false);
    }

    private String permissionKey(String key) {
        // Not user-prefixed, so permission states are per device: key CAMERA is stored as
        // permission_state_CAMERA.
        return "permission_state_" + key;
    }

    public void setAcceptWomenPhotoDialog(boolean value) {
        put(prefixedKey("accept_women_photo_dialog"), value, false);
    }

    public boolean isAcceptWomenPhotoDialog() {
        return getBoolean(prefixedKey("accept_women_photo_dialog"), false);
    }

    public boolean isRegistrationRequired() {
        // A registration was entered on this device but no account has been signed in with yet.
        RegistrationData data = getRegistrationData();
        // Example: empty email-or-phone in the login data with a stored registration phone gives
        // true; with neither a registration email nor phone it is false.
        return TextUtils.isEmpty(getLoginData().getEmailOrPhone())
                && (data.getEmail() != null || data.getPhone() != null);
    }

    public boolean canRegister() {
        // The stored registration holds what the server needs to create the account.
        RegistrationData data = getRegistrationData();
        // Example: a stored gender and a non-empty password give true; a missing gender or empty
        // password gives false.
        return data.getGender() != null && !TextUtils.isEmpty(data.getPassword());
    }

    public long getLastBannerShowTime() {
        return getLong(prefixedKey("last_banner_show_time"), false);
    }

    public long getPaymentTime() {
        return getLong(prefixedKey("payment_time"), false);
    }

    public void setPaymentPending(boolean pending) {
        put(prefixedKey("payment_pending"), pending, false);
    }

    public void setPaymentCompleted(boolean completed) {
        put(prefixedKey("payment_completed"), completed, false);
    }

    public void saveSafeMode(SafeMode mode) {
        // Stored as the enum constant's name under the current user's key.
        put(prefixedKey("safe_mode"), mode.name(), false);
        // The mode is the account's: the server keeps it (UpdateSafeModeMsAction).
        ((DatingApplication) context.getApplicationContext()).getNetworkManager().updateSafeMode(mode);
    }

    public int getPhotoCount() {
        // The own profile's photo count; 0 while no own profile is loaded.
        Profile profile = ((DatingApplication) context.getApplicationContext()).getUserManager().getOwnProfile();
        return profile == null ? 0 : profile.getPhotoCount();
    }

    public boolean isPhotosPermissionAsked() {
        return getBoolean(prefixedKey("photos_permission_asked"), false);
    }

    public void setRegistrationCompleted(boolean completed) {
        put(prefixedKey("registration_completed"), completed, false);
    }

    public boolean isPhotoHintDisabled() {
        return getBoolean(prefixedKey("photo_hint_disabled"), false);
    }

    /**
     * The screen-name funnel asks the user for a screen name at the start of the main screen until
     * one has been saved.
     */
    public boolean isScreennameChangeRequired() {
        return getBoolean(prefixedKey("screen_name_funnel_enabled"), false);
    }

    public void setScreenNameFunnelEnabled(boolean enabled) {
        // Same key that isScreennameChangeRequired reads, so false ends the funnel for the current
        // user.
        put(prefixedKey("screen_name_funnel_enabled"), enabled, false);
    }
}
