/*
 * Stores the multisite app's user settings on top of UserPreferences: login credentials and the
 * user key, two sets of search filters, and various timestamps, counters and flags. setSearchData
 * and setLonSearchData write the search filters field by field. The build methods read them back
 * and fill unset values from the own profile, the search manager or fixed defaults. Most keys pass
 * through prefixedKey, while credentials, the user key and a few flags use fixed key names. One
 * shared instance is created lazily by getInstance.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.manager.UserPreferences;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.model.SearchData;
import com.galbeto.sdk.util.GsonHolder;
import com.galbeto.sdk.util.Logger;

import java.util.Calendar;
import java.util.Random;

import tn.network.core.models.data.profile.Gender;
import tn.network.core.models.data.profile.Profile;

public class PreferencesManagerMs extends UserPreferences {
  /**
   * Created by the first getInstance call; later calls return it and ignore their context.
   */
  private static PreferencesManagerMs instance;
  /**
   * Per-recipient key prefix: the key for a user id is this prefix followed by the id.
   */
  private final String messagePrefix = "message_sent_to_";
  private final Random random = new Random();

  protected PreferencesManagerMs(Context context) {
    super(context);
  }

  public static UserPreferences getInstance(Context context) {
    if (instance == null) {
      instance = new PreferencesManagerMs(context);
    }
    return instance;
  }

  public void setUserKey(String userKey) {
    put("ukey", userKey, true);
  }

  public String getCurrentUserId() {
    return getString("ukey", true);
  }

  public long getAdmirersLastUpdate() {
    return getLong(prefixedKey("admirers_last_update"), false);
  }

  public void setAdmirersLastUpdate(long timestamp) {
    put(prefixedKey("admirers_last_update"), timestamp, false);
  }

  public String getSearchProfession() {
    return getStringOrDefault(prefixedKey("search_profession"), false, "0");
  }

  /**
   * Kept as a no-op, and getMailSessionId returns 1, so the mail session id here never changes.
   */
  @Override
  public void incrementMailSessionId() {
  }

  @Override
  public int getMailSessionId() {
    return 1;
  }

  public SearchData getSearchData() {
    Profile profile = ((DatingApplication) context.getApplicationContext()).getUserManager().getOwnProfile();
    return buildSearchData(profile);
  }

  /**
   * A stored value wins whenever it is set. Otherwise gender falls back to the profile's
   * looking-for gender and then FEMALE, ages to the search manager's min and max, and location and
   * country to the profile's looking-for values. A distance of 0 counts as unset and is left off
   * the result.
   */
  protected SearchData buildSearchData(Profile profile) {
    SearchData data = new SearchData();
    int genderIndex = getInt(prefixedKey("search_gender"), false);
    Gender gender = null;
    // Gender.valueOfIndex throws IllegalArgumentException for an index it does not know. The error
    // is logged, and the profile's looking-for gender is used when the profile is not empty.
    try {
      gender = Gender.valueOfIndex(genderIndex);
    } catch (IllegalArgumentException e) {
      Logger.error(e);
      if (!isProfileEmpty(profile)){
        gender = profile.getLookingFor().getGender();
      }
    }

    if (gender == null) {
      if (profile != null && profile.getLookingFor() != null) {
        gender = profile.getLookingFor().getGender();
      } else {
        gender = Gender.FEMALE;
      }
    }
    data.setGender(gender);

    DatingApplication application = (DatingApplication) context.getApplicationContext();

    // 0 means no stored start age, so storing 0 through setSearchData makes the next read fall
    // back to the search manager's minimum.
    int ageStart = getInt(prefixedKey("search_start_age"), false);
    if (ageStart == 0) {
      ageStart = ((SearchManagerMs) application.getSearchManager()).getMinAge();
    }
    data.setStartAge(ageStart);

    int ageEnd = getInt(prefixedKey("search_end_age"), false);
    if (ageEnd == 0) {
      ageEnd = ((SearchManagerMs) application.getSearchManager()).getMaxAge();
    }
    data.setEndAge(ageEnd);

    int distance = getInt(prefixedKey("search_distance"), false);
    if (distance != 0) {
      data.setDistance(distance);
    }

    String searchLocation = getStringOrDefault(prefixedKey("search_location"), false, "");
    if (TextUtils.isEmpty(searchLocation) && !isProfileEmpty(profile)) {
      if (profile.getLookingFor() != null) {
        searchLocation = profile.getLookingFor().getLocation();
      }
    }
    data.setLocation(searchLocation);

    String searchCountry = getStringOrDefault(prefixedKey("search_country"), false, "");
    if (TextUtils.isEmpty(searchCountry) && !isProfileEmpty(profile)) {
      if (profile.getLookingFor() != null) {
        searchCountry = profile.getLookingFor().getCountry();
      }
    }
    data.setCountryCode(searchCountry);

    boolean online = getBoolean(prefixedKey("search_online"), false);
    data.setOnline(online);

    boolean onlyNew = getBoolean(prefixedKey("search_only_new"), false);
    data.setOnlyNew(onlyNew);

    boolean searchAll = getBoolean(prefixedKey("search_all"), false);
    data.setSearchAll(searchAll);

    // Advanced filters are stored as JSON of AdvancedSearchParams. When the stored JSON is null,
    // Gson returns null and the advanced filters stay unset.
    String advancedParamsJson = getString(prefixedKey("search_advanced"), false);
    AdvancedSearchParams advancedParams = GsonHolder.getGson().fromJson(advancedParamsJson, AdvancedSearchParams.class);
    if (advancedParams != null) {
      data.setAdvancedParams(advancedParams.params);
    }

    return data;
  }

  /**
   * Null data is ignored; otherwise the gender must be non-null, since its index is read. Every
   * field is written, including a 0 distance, which buildSearchData reads back as unset.
   */
  public void setSearchData(SearchData data) {
    if (data != null) {
      put(prefixedKey("search_gender"), data.getGender().getIndex(), false);
      put(prefixedKey("search_start_age"), data.getStartAge(), false);
      put(prefixedKey("search_end_age"), data.getEndAge(), false);
      put(prefixedKey("search_location"), data.getLocation(), false);
      put(prefixedKey("search_country"), data.getCountryCode(), false);
      put(prefixedKey("search_online"), data.isOnline(), false);
      put(prefixedKey("search_only_new"), data.isOnlyNew(), false);
      put(prefixedKey("search_all"), data.isSearchAll(), false);
      put(prefixedKey("search_distance"), data.getDistance(), false);
      AdvancedSearchParams advancedParams = new AdvancedSearchParams(this, data.getAdvancedParams());
      put(prefixedKey("search_advanced"), GsonHolder.getGson().toJson(advancedParams), false);
    }
  }

  public String getEmailOrPhone() {
    return getString("email_or_phone", true);
  }

  public void setEmailOrPhone(String emailOrPhone) {
    put("email_or_phone", emailOrPhone, true);
  }

  @Override
  public LoginData getLoginData() {
    LoginData data = new LoginData(getScreenName(), getEmailOrPhone(), getPassword());
    data.setUserKey(getCurrentUserId());
    return  data;
  }

  @Override
  public void setLoginData(LoginData loginData) {
    // The screen name is always overwritten. Email-or-phone is written only when non-null, and the
    // password only when non-empty, so a login without a password keeps the saved one.
    setScreenName(loginData.getLogin());
    if (loginData.getEmailOrPhone() != null) {
      setEmailOrPhone(loginData.getEmailOrPhone());
    }

    if (!TextUtils.isEmpty(loginData.getPassword())) {
      setPassword(loginData.getPassword());
    }
  }

  public String getPassword() {
    return getString("password", true);
  }

  public void setPassword(String password) {
    put("password", password, true);
  }

  /**
   * Returns null when there is no own profile, because the default age range is built from the
   * profile's age.
   */
  public SearchData getLonSearchData() {
    DatingApplication application = (DatingApplication) context.getApplicationContext();
    Profile profile = application.getUserManager().getOwnProfile();
    if (profile != null) {
      return buildLonSearchData(profile);
    }
    return null;
  }

  /**
   * Follows the same stored-value-first pattern as buildSearchData under the _lon keys. It has no
   * advanced filters and uses a default age range centred on the user's own age.
   */
  protected SearchData buildLonSearchData(Profile profile) {
    SearchData data = new SearchData();

    int genderIndex = getInt(prefixedKey("search_gender_lon"), false);
    // A null result falls back to the profile's looking-for gender, then to FEMALE.
    Gender gender = Gender.valueOfIndex(genderIndex);

    if (gender == null && !isProfileEmpty(profile)) {
      gender = profile.getLookingFor().getGender();
    }

    if (gender == null) {
      gender = Gender.FEMALE;
    }
    data.setGender(gender);

    int currentAge = profile.getAge();

    // The default range is the user's age minus and plus 10, clamped to 18 and 93. Age 24 gives 18
    // to 34, with 14 raised to 18; age 88 gives 78 to 93.
    int minAge = currentAge - 10;
    if (minAge < 18) {
      minAge = 18;
    }
    int maxAge = currentAge + 10;
    if (maxAge > 93) {
      maxAge = 93;
    }
    // A stored 0 means unset and uses the computed bound instead.
    int ageStart = getInt(prefixedKey("search_start_age_lon"), false);
    if (ageStart == 0) {
      ageStart = minAge;
    }
    data.setStartAge(ageStart);

    int ageEnd = getInt(prefixedKey("search_end_age_lon"), false);
    if (ageEnd == 0) {
      ageEnd = maxAge;
    }
    data.setEndAge(ageEnd);

    int distance = getInt(prefixedKey("search_distance_lon"), false);
    if (distance != 0) {
      data.setDistance(distance);
    }

    String searchLocation = getStringOrDefault(prefixedKey("search_location_lon"), false, "");
    if (TextUtils.isEmpty(searchLocation) && !isProfileEmpty(profile)) {
      if (profile.getLookingFor() != null) {
        searchLocation = profile.getLookingFor().getLocation();
      }
    }
    data.setLocation(searchLocation);

    String searchCountry = getStringOrDefault(prefixedKey("search_country_lon"), false, "");
    if (TextUtils.isEmpty(searchCountry) && !isProfileEmpty(profile)) {
      if (profile.getLookingFor() != null) {
        searchCountry = profile.getLookingFor().getCountry();
      }
    }
    data.setCountryCode(searchCountry);

    boolean online = getBoolean(prefixedKey("search_online_lon"), false);
    data.setOnline(online);

    boolean onlyNew = getBoolean(prefixedKey("search_only_new_lon"), false);
    data.setOnlyNew(onlyNew);

    boolean searchAll = getBoolean(prefixedKey("search_all_lon"), false);
    data.setSearchAll(searchAll);
    return data;
  }

  /**
   * Mirrors setSearchData for the _lon keys, without advanced params. Null data is ignored, and
   * the gender must be non-null.
   */
  public void setLonSearchData(SearchData data) {
    if (data != null) {
      put(prefixedKey("search_gender_lon"), data.getGender().getIndex(), false);
      put(prefixedKey("search_start_age_lon"), data.getStartAge(), false);
      put(prefixedKey("search_end_age_lon"), data.getEndAge(), false);
      put(prefixedKey("search_location_lon"), data.getLocation(), false);
      put(prefixedKey("search_country_lon"), data.getCountryCode(), false);
      put(prefixedKey("search_online_lon"), data.isOnline(), false);
      put(prefixedKey("search_only_new_lon"), data.isOnlyNew(), false);
      put(prefixedKey("search_all_lon"), data.isSearchAll(), false);
      put(prefixedKey("search_distance_lon"), data.getDistance(), false);
    }
  }

  public long getPhotoUploadMotivationShowTime() {
    return getLong(prefixedKey("photo_upload_motivation_show_time"), false);
  }

  public void markPhotoUploadMotivationShown() {
    // Stores the current wall-clock time in milliseconds, which getPhotoUploadMotivationShowTime
    // returns.
    put(prefixedKey("photo_upload_motivation_show_time"), System.currentTimeMillis(), false);
  }

  public void setFlirtbombSendTime(long flirtBombSendTime) {
    put(prefixedKey("flirtbomb_send_time"), flirtBombSendTime, false);
  }

  /**
   * The tutorial is always reported as disabled here.
   */
  @Override
  public boolean isTutorialEnabled() {
    return false;
  }

  public void setTrialShown() {
    put("is_trial_shown", true, false);
  }

  public Boolean getTrialShown() {
    return getBoolean("is_trial_shown", false);
  }

  public void setQuizOwnProfileShown() {
    put(prefixedKey("is_quiz_own_profile_shown"), true, false);
  }

  public Boolean getQuizOwnProfileShown() {
    return getBoolean(prefixedKey("is_quiz_own_profile_shown"), false);
  }

  /**
   * One entry per recipient: saving again for the same user id replaces the earlier message key.
   */
  public void setMessageSentTo(String userId, String messageKey) {
    put(messageKey(userId), messageKey, false);
  }

  public String getMessageSentTo(String userId) {
    return getString(messageKey(userId), false);
  }

  public void clearMessageSentTo(String userId) {
    remove(messageKey(userId));
  }

  private String messageKey(String userId) {
    return messagePrefix + userId;
  }

  public void setFirstFreeMessageTime(long timestamp) {
    put(prefixedKey("first_free_message_time"), timestamp, false);
  }

  public long getFirstFreeMessageTime() {
    return getLong(prefixedKey("first_free_message_time"), false);
  }

  public void setSentFreeMessagesCount(int messagesCount) {
    put(prefixedKey("sent_free_messages_count"), messagesCount, false);
  }

  public int getSentFreeMessagesCount() {
    return getInt(prefixedKey("sent_free_messages_count"), false);
  }

  public String getSentFreeMessagesUserIds() {
    return getString(prefixedKey("sent_free_messages_user_ids"), false);
  }

  public void clearSentFreeMessagesUserIds() {
    remove(prefixedKey("sent_free_messages_user_ids"));
  }

  /**
   * Appends the id straight onto the stored string with no separator: stored ab plus cd saves
   * abcd.
   */
  public void addSentFreeMessagesUserId(String userId) {
    String current = getSentFreeMessagesUserIds();
    put(prefixedKey("sent_free_messages_user_ids"), current + userId, false);
  }

  /**
   * Expired once the current time passes the saved expiration time.
   */
  public boolean isAudienceDialogExpired() {
    Calendar calendar = Calendar.getInstance();
    long savedTime = getLong("expiration_time_for_audience_dialog", false);
    return calendar.getTimeInMillis() > savedTime;
  }

  public void setAudienceDialogExpiration() {
    // The expiration is set one hour ahead of now, so isAudienceDialogExpired turns true an hour
    // after this call.
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.HOUR_OF_DAY, 1);
    put("expiration_time_for_audience_dialog", calendar.getTimeInMillis(), false);
  }

  /**
   * Set when a logout was asked for; the sign-in screen logs out and clears it.
   */
  public boolean isLogoutRequested() {
    return getBoolean("logout_requested", false);
  }

  public void setLogoutRequested(boolean logoutRequested) {
    put("logout_requested", logoutRequested, false);
  }

  /**
   * Reports true until setFirstRunLikebook stores a value, because the default is true.
   */
  public boolean isFirstRunLikebook() {
    return getBooleanOrDefault("first_run_likebook", false, true);
  }

  public void setFirstRunLikebook(boolean isFirstRun) {
    put("first_run_likebook", isFirstRun, false);
  }
}
