// Stand-in for the app's API server (the maker's server can't be had), written from the app's calls:
// the actions of POST /multisite/<Action> (sign-in, profiles, search, likes, winks, favourites,
// blocks, visitors, photos, mail, settings, payments). Field names follow the SDK stand-in's
// request and data classes under stubs/tn/multisite/api; error codes are the ones the app maps.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import server.AppServer.Action;
import server.AppServer.Call;
import server.AppServer.Failure;
import server.Store.Member;

class MultisiteActions {

    static final int SEARCH_PAGE_SIZE = 20;
    static final int LIKES_PAGE_SIZE = 20;
    static final int LIKEBOOK_SIZE = 20;
    static final int FLIRTCAST_RECIPIENTS = 10;
    static final long FLIRTCAST_INTERVAL_MS = 24 * 60 * 60 * 1000L;
    static final int MIN_AGE = 18;
    /** A photo smaller than this on its short side is refused ("size"). */
    static final int MIN_PHOTO_SIDE = 50;

    /** The mail types of MailMessageMs; others (a sticker) go out as DEFAULT. */
    private static final List<String> MAIL_TYPES = java.util.Arrays.asList(
            "DEFAULT", "AUTO_REPLY", "FLIRTCAST", "FROM_ADMIN", "ICE_BREAKER", "PROMO", "WINK");

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ()-]{7,20}$");
    private static final Pattern SCREEN_NAME = Pattern.compile("^[A-Za-z0-9_.-]{3,20}$");

    private final AppServer server;
    private final Store store;

    MultisiteActions(AppServer server) {
        this.server = server;
        this.store = server.getStore();
    }

    void register(Map<String, Action> actions) {
        // sign-in
        actions.put("InitMsAction", this::init);
        actions.put("TrackApplicationRunMsAction", this::trackApplicationRun);
        actions.put("RegistrationMsAction", this::registration);
        actions.put("LoginMsAction", this::login);
        actions.put("FbLoginMsAction", this::fbLogin);
        actions.put("RestorePasswordMsAction", this::restorePassword);
        // profiles
        actions.put("GetCurrentUserInfoMsAction", this::currentUserInfo);
        actions.put("GetUserInfoMsAction", this::userInfo);
        actions.put("GetUserPhotosMsAction", this::userPhotos);
        actions.put("UpdateProfileMsAction", this::updateProfile);
        actions.put("ChangeScreenNameMsAction", this::changeScreenName);
        actions.put("ChangeEmailMsAction", this::changeEmail);
        actions.put("ChangePasswordMsAction", this::changePassword);
        actions.put("SetUserCountryMsAction", this::setUserCountry);
        actions.put("UpdateUserPostCodeMsAction", this::updatePostCode);
        actions.put("SetUserLanguageMsAction", this::setUserLanguage);
        actions.put("GetExistingBadgesMsAction", this::badges);
        // reference data
        actions.put("GetUserInfoTextsMsAction", this::userInfoTexts);
        actions.put("GetCountriesMsAction", this::countries);
        actions.put("GetLocationsMsAction", this::locations);
        actions.put("LookupAddressMsAction", this::lookupAddress);
        actions.put("GetFlirtcastTextsMsAction", this::flirtcastTexts);
        actions.put("GetMutualLikeMessagesMsAction", this::mutualLikeMessages);
        // search and likes
        actions.put("SearchMsAction", this::search);
        actions.put("GetLikebookProfiles", this::likebookProfiles);
        actions.put("LikeProfileMsAction", this::like);
        actions.put("DislikeProfileMsAction", this::dislike);
        actions.put("GetProfileLikes", this::profileLikes);
        // winks, favourites, blocks, visitors, reports
        actions.put("SendWinkMsAction", this::sendWink);
        actions.put("GetUserWinksMsAction", this::userWinks);
        actions.put("AddFriendMsAction", this::addFriend);
        actions.put("RemoveFriendMsAction", this::removeFriend);
        actions.put("ShowFriendsMsAction", this::showFriends);
        actions.put("BlockUserMsAction", this::blockUser);
        actions.put("UnblockUserMsAction", this::unblockUser);
        actions.put("ShowBlockListMsAction", this::showBlockList);
        actions.put("MarkUsersAsViewedMsAction", this::markViewed);
        actions.put("GetUserAdmirersMsAction", this::admirers);
        actions.put("ReportUserMsAction", this::reportUser);
        // photos
        actions.put("UploadPhotoMsAction", this::uploadPhoto);
        actions.put("FbUploadPhotosMsAction", this::fbUploadPhotos);
        actions.put("SetPrimaryPhotoMsAction", this::setPrimaryPhoto);
        actions.put("RemovePhotoMsAction", this::removePhoto);
        // mail and flirtcast
        actions.put("SendInternalMailMsAction", this::sendMail);
        actions.put("GetInternalMailMessagesMsAction", this::mailMessages);
        actions.put("MarkInternalMailAsReadMsAction", this::markMailRead);
        actions.put("SendFlirtcastMsAction", this::sendFlirtcast);
        // settings
        actions.put("GetSafeModeStatusMsAction", this::safeModeStatus);
        actions.put("UpdateSafeModeMsAction", this::updateSafeMode);
        actions.put("UpdateIncognitoModeAction", this::updateIncognito);
        actions.put("SendGcmTokenMsAction", this::sendPushToken);
        actions.put("GetAvailablePushNotificationSettingsMsAction", this::pushSettings);
        actions.put("UnsubscribePushNotificationsMsAction", this::unsubscribePush);
        actions.put("TrackPushNotificationReceiveMsAction", this::trackOnly);
        actions.put("TrackPushNotificationClickMsAction", this::trackOnly);
        // payments and banners: nothing here makes a member paid
        actions.put("GetMembershipPaymentStatusMsAction", this::paymentStatus);
        actions.put("GetLastSuccessfulOrderMsAction", this::lastSuccessfulOrder);
        actions.put("GetAndroidInAppPackagesMsAction", this::packages);
        actions.put("ApplyDiscount", this::applyDiscount);
        actions.put("InitPurchaseMsAction", this::initPurchase);
        actions.put("UpdatePurchaseMsAction", this::updatePurchase);
        actions.put("DeclinePurchaseMsAction", this::declinePurchase);
        actions.put("SendBillingErrorDataMsAction", this::trackOnly);
        actions.put("TrackPaymentZone", this::trackOnly);
        actions.put("CheckPromoAction", this::checkPromo);
        actions.put("RequestRmBannerMsAction", this::banners);
        actions.put("GetBannerTargetingParamsMsAction", this::bannerTargeting);
    }

    // ================================================================ sign-in

    private Object init(Call c) {
        JsonObject domainInfo = new JsonObject();
        domainInfo.addProperty("jabberAuth", server.getXmppHost());
        domainInfo.addProperty("jabberDomain", server.getXmppDomain());
        domainInfo.addProperty("jabberPort", String.valueOf(server.getXmppPort()));
        JsonObject data = new JsonObject();
        data.add("domainInfo", domainInfo);
        return data;
    }

    private Object trackApplicationRun(Call c) {
        Map<String, String> run = new LinkedHashMap<>();
        JsonObject params = c.object("additionalDeviceParams");
        if (params != null) {
            for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                run.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        }
        run.put("referrer", c.string("referrer"));
        run.put("additionalDeviceId", c.string("additionalDeviceId"));
        run.put("userAgent", c.string("userAgent"));
        store.trackedRuns.add(run);
        return null;
    }

    /**
     * Refusals the app maps: "invalid_email_or_mobile" (no details), and an e-mail already
     * registered as code "email_exists" with the field map {"emailOrPhone": "email_exists"}
     * (MsLoginHandler and MsActionHandler read the map's values).
     */
    private Object registration(Call c) throws Failure {
        JsonObject data = c.object("registrationData");
        if (data == null) {
            throw new Failure("invalid_user_data");
        }
        String login = string(data, "emailOrPhone");
        String password = string(data, "password");
        boolean phone = c.bool("phoneRegistration");
        login = login == null ? "" : login.trim();
        if (phone ? !PHONE.matcher(login).matches() : !EMAIL.matcher(login).matches()) {
            throw new Failure("invalid_email_or_mobile");
        }
        if (store.findByLogin(login) != null) {
            Map<String, String> errors = new LinkedHashMap<>();
            errors.put("emailOrPhone", "email_exists");
            throw new Failure("email_exists", errors);
        }
        if (password == null || password.isEmpty()) {
            throw new Failure("invalid_password");
        }
        String gender = gender(string(data, "gender"));
        if (gender == null) {
            throw new Failure("invalid_gender");
        }
        long birthday = data.has("birthdayTime") && !data.get("birthdayTime").isJsonNull()
                ? data.get("birthdayTime").getAsLong() : 0;
        if (birthday != 0) {
            Member probe = new Member("", c.now);
            probe.birthday = birthday;
            if (probe.getAge(c.now) < MIN_AGE) {
                throw new Failure("invalid_birthday");
            }
        }
        if (!c.bool("acceptTerms")) {
            throw new Failure("terms_not_accepted");
        }

        Member member = store.addMember(c.now);
        if (phone) {
            member.phone = login;
        } else {
            member.email = login;
        }
        member.password = password;
        member.gender = gender;
        member.targetGender = gender(string(data, "targetGender"));
        member.birthday = birthday;
        member.referrer = c.string("referrer");
        member.screenName = uniqueScreenName(phone ? "member" : login.substring(0, login.indexOf('@')));
        member.agePrMin = MIN_AGE;
        member.agePrMax = 99;
        if (member.targetGender != null) {
            member.properties.put("sexuality", member.targetGender.equals(member.gender) ? "2" : "1");
        }
        Dictionaries.City city = Dictionaries.findCity(string(data, "location"), null);
        if (city == null) {
            city = Dictionaries.findCity(Dictionaries.DEFAULT_CITY, Dictionaries.DEFAULT_COUNTRY);
        }
        placeIn(member, city);
        c.newSession = store.openSession(member, c.now).token;
        return loginData(member);
    }

    /** A wrong login or password, or an empty one, is refused with "login_with_email_or_mobile". */
    private Object login(Call c) throws Failure {
        String login = c.string("login");
        String password = c.string("password");
        String userKey = c.string("userKey");
        Member member = null;
        if (login != null && !login.trim().isEmpty()) {
            if (password != null && !password.isEmpty()) {
                member = store.authenticate(login, password);
            } else if (userKey != null && !userKey.isEmpty()) {
                Member candidate = store.findByLogin(login);
                if (candidate != null && userKey.equals(candidate.userKey)) {
                    member = candidate;
                }
            }
        }
        if (member == null) {
            throw new Failure("login_with_email_or_mobile");
        }
        if (c.string("referrer") != null && member.referrer == null) {
            member.referrer = c.string("referrer");
        }
        c.newSession = store.openSession(member, c.now).token;
        return user(member, member, c);
    }

    /**
     * Signs in the member joined to this Facebook user; a Facebook user not seen before becomes a
     * new member (the Facebook stand-in vouches for the id).
     */
    private Object fbLogin(Call c) throws Failure {
        String fbUserId = c.string("fbUserId");
        if (fbUserId == null || fbUserId.isEmpty() || c.string("accessToken") == null) {
            throw new Failure("fb_login_failed");
        }
        Member member = null;
        for (Member candidate : store.allMembers()) {
            if (fbUserId.equals(candidate.fbUserId)) {
                member = candidate;
            }
        }
        if (member == null) {
            member = store.addMember(c.now);
            member.fbUserId = fbUserId;
            member.email = "fb" + fbUserId + "@facebook.invalid";
            member.password = store.newToken().substring(0, 12);
            member.screenName = uniqueScreenName("fb" + fbUserId);
            member.agePrMin = MIN_AGE;
            member.agePrMax = 99;
            placeIn(member, Dictionaries.findCity(Dictionaries.DEFAULT_CITY, Dictionaries.DEFAULT_COUNTRY));
        }
        c.newSession = store.openSession(member, c.now).token;
        return loginData(member);
    }

    /**
     * Answers "email" or "mobile" (where the reminder went); "invalid_mobile_number_or_email" for a
     * text that is neither, "profile_not_found" for an unknown one. The password stays as it is.
     */
    private Object restorePassword(Call c) throws Failure {
        String login = c.string("mobileOrEmail");
        login = login == null ? "" : login.trim();
        boolean email = EMAIL.matcher(login).matches();
        if (!email && !PHONE.matcher(login).matches()) {
            throw new Failure("invalid_mobile_number_or_email");
        }
        Member member = store.findByLogin(login);
        if (member == null) {
            throw new Failure("profile_not_found");
        }
        store.passwordReminders.add(login + " " + c.now);
        return email ? "email" : "mobile";
    }

    // ================================================================ profiles

    private Object currentUserInfo(Call c) throws Failure {
        Member me = c.requireMember();
        return user(me, me, c);
    }

    private Object userInfo(Call c) throws Failure {
        Member me = c.requireMember();
        JsonArray users = new JsonArray();
        for (String id : strings(c.array("userIdList"))) {
            Member member = store.getMember(id);
            if (member != null) {
                users.add(user(member, me, c));
            }
        }
        return users;
    }

    private Object userPhotos(Call c) throws Failure {
        c.requireMember();
        Member member = store.getMember(c.string("userId"));
        if (member == null) {
            throw new Failure("user_not_found");
        }
        return photos(member, c);
    }

    /**
     * Takes the fields the own-profile screens change: description, birthday, location, age range
     * and the property values (ids of GetUserInfoTextsMsAction's texts). Answers the member.
     */
    private Object updateProfile(Call c) throws Failure {
        Member me = c.requireMember();
        JsonObject user = c.object("user");
        if (user == null) {
            throw new Failure("invalid_user_data");
        }
        if (user.has("description") && !user.get("description").isJsonNull()) {
            me.description = user.get("description").getAsString();
        }
        if (user.has("birthday") && !user.get("birthday").isJsonNull()) {
            long birthday = user.get("birthday").getAsLong();
            Member probe = new Member("", c.now);
            probe.birthday = birthday;
            if (probe.getAge(c.now) < MIN_AGE) {
                throw new Failure("invalid_birthday", AppServer.messages("You must be at least 18 years old."));
            }
            me.birthday = birthday;
        }
        String countryCode = Dictionaries.countryCode(string(user, "countryCode"));
        if (countryCode == null) {
            countryCode = Dictionaries.countryCode(string(user, "country"));
        }
        String cityName = string(user, "city");
        if (cityName != null && !cityName.isEmpty()) {
            Dictionaries.City city = Dictionaries.findCity(cityName, countryCode);
            if (city != null) {
                placeIn(me, city);
            } else {
                me.city = cityName;
                if (countryCode != null) {
                    me.countryCode = countryCode;
                    me.country = Dictionaries.COUNTRIES.get(countryCode);
                }
            }
        } else if (countryCode != null && !countryCode.equals(me.countryCode)) {
            placeIn(me, Dictionaries.citiesOf(countryCode).get(0));
        }
        int min = integer(user, "agePrMin");
        int max = integer(user, "agePrMax");
        if (min >= MIN_AGE) {
            me.agePrMin = min;
        }
        if (max >= MIN_AGE && max >= me.agePrMin) {
            me.agePrMax = max;
        }
        for (String field : Dictionaries.USER_PROPERTY_FIELDS) {
            JsonElement value = user.get(field);
            if (value != null && value.isJsonObject()) {
                String id = string(value.getAsJsonObject(), "id");
                if (id == null || id.isEmpty() || Dictionaries.UNSET.equals(id)) {
                    me.properties.remove(field);
                } else if (Dictionaries.propertyText(field, id) != null) {
                    me.properties.put(field, id);
                }
            }
        }
        // the app sends its pick of Looking for as the orientation: 1 the other gender, 2 the own, 3 both
        String sexuality = me.properties.get("sexuality");
        if (sexuality != null) {
            String other = "MALE".equals(me.gender) ? "FEMALE" : "MALE";
            me.targetGender = "1".equals(sexuality) ? other : "2".equals(sexuality) ? me.gender : null;
        }
        return user(me, me, c);
    }

    /**
     * An empty or malformed name is refused without a message (the app shows its rules text); a
     * name taken by another member with a message.
     */
    private Object changeScreenName(Call c) throws Failure {
        Member me = c.requireMember();
        String name = c.string("screenName");
        name = name == null ? "" : name.trim();
        if (!SCREEN_NAME.matcher(name).matches()) {
            throw new Failure("invalid_screenname");
        }
        Member other = store.findByScreenName(name);
        if (other != null && other != me) {
            throw new Failure("screenname_exists", AppServer.messages("This screen name is already taken."));
        }
        me.screenName = name;
        return null;
    }

    /** Refusals by code, which ChangeEmailFragment maps: "invalid_email_or_mobile", "email_exists". */
    private Object changeEmail(Call c) throws Failure {
        Member me = c.requireMember();
        String email = c.string("email");
        email = email == null ? "" : email.trim();
        if (!EMAIL.matcher(email).matches()) {
            throw new Failure("invalid_email_or_mobile");
        }
        Member other = store.findByLogin(email);
        if (other != null && other != me) {
            throw new Failure("email_exists");
        }
        me.email = email;
        return null;
    }

    /** The current password must match; the new one is the one the next login needs. */
    private Object changePassword(Call c) throws Failure {
        Member me = c.requireMember();
        String oldPassword = c.string("oldPassword");
        String newPassword = c.string("newPassword");
        if (oldPassword == null || !oldPassword.equals(me.password)) {
            throw new Failure("invalid_old_password", AppServer.messages("The current password is not correct."));
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw new Failure("invalid_password", AppServer.messages("The new password may not be empty."));
        }
        me.password = newPassword;
        store.closeSessionsOf(me.id, c.token);
        return null;
    }

    private Object setUserCountry(Call c) throws Failure {
        Member me = c.requireMember();
        // The settings page sends the key of the country it shows, null while it has no country list:
        // no country sent keeps the member's own.
        String code = c.string("country") == null ? me.countryCode : Dictionaries.countryCode(c.string("country"));
        if (code == null) {
            throw new Failure("invalid_country");
        }
        if (!code.equals(me.countryCode)) {
            placeIn(me, Dictionaries.citiesOf(code).get(0));
        }
        return null;
    }

    private Object updatePostCode(Call c) throws Failure {
        Member me = c.requireMember();
        String code = Dictionaries.countryCode(c.string("countryCode"));
        Dictionaries.City city = Dictionaries.findCityByPostcode(code, c.string("postCode"));
        if (city == null) {
            // The settings page sends the typed city name in postCode, without a country: the
            // member's country.
            city = Dictionaries.findCity(c.string("postCode"), code != null ? code : me.countryCode);
        }
        if (city == null) {
            throw new Failure("invalid_postcode");
        }
        placeIn(me, city);
        JsonObject address = new JsonObject();
        address.addProperty("countryCode", city.countryCode);
        address.addProperty("city", city.name);
        return address;
    }

    private Object setUserLanguage(Call c) throws Failure {
        c.requireMember().language = c.string("language");
        return null;
    }

    private Object badges(Call c) throws Failure {
        return badgesOf(c.requireMember(), c.now);
    }

    // ================================================================ reference data

    private Object userInfoTexts(Call c) {
        JsonObject data = new JsonObject();
        data.add("aboutProperties", server.gson().toJsonTree(Dictionaries.PROPERTIES));
        return data;
    }

    private Object countries(Call c) {
        JsonArray countries = new JsonArray();
        for (Map.Entry<String, String> entry : Dictionaries.COUNTRIES.entrySet()) {
            JsonObject country = new JsonObject();
            country.addProperty("code", entry.getKey());
            country.addProperty("name", entry.getValue());
            countries.add(country);
        }
        return countries;
    }

    private Object locations(Call c) {
        List<String> names = new ArrayList<>();
        String code = Dictionaries.countryCode(c.string("country"));
        if (code != null) {
            for (Dictionaries.City city : Dictionaries.citiesOf(code)) {
                names.add(city.name);
            }
        }
        return names;
    }

    /** City names of the country that start with the typed text (then those that contain it). */
    private Object lookupAddress(Call c) {
        String address = c.string("address");
        String wanted = address == null ? "" : address.split(",")[0].trim().toLowerCase(Locale.US);
        String code = Dictionaries.countryCode(c.string("countryCode"));
        List<String> starts = new ArrayList<>();
        List<String> contains = new ArrayList<>();
        if (!wanted.isEmpty()) {
            for (Dictionaries.City city : Dictionaries.citiesOf(code)) {
                String name = city.name.toLowerCase(Locale.US);
                if (name.startsWith(wanted)) {
                    starts.add(city.name);
                } else if (name.contains(wanted)) {
                    contains.add(city.name);
                }
            }
        }
        starts.addAll(contains);
        return starts;
    }

    private Object flirtcastTexts(Call c) {
        JsonArray categories = new JsonArray();
        for (Map.Entry<String, List<String>> entry : Dictionaries.FLIRTCAST_CATEGORIES.entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("title", entry.getKey());
            JsonArray messages = new JsonArray();
            for (String text : entry.getValue()) {
                JsonObject message = new JsonObject();
                message.addProperty("message", text);
                messages.add(message);
            }
            category.add("messages", messages);
            category.addProperty("selectedMessage", 0);
            categories.add(category);
        }
        JsonArray subjects = new JsonArray();
        for (String text : Dictionaries.FLIRTCAST_SUBJECTS) {
            JsonObject subject = new JsonObject();
            subject.addProperty("subjectText", text);
            subjects.add(subject);
        }
        JsonObject data = new JsonObject();
        data.add("categories", categories);
        data.add("subjects", subjects);
        return data;
    }

    private Object mutualLikeMessages(Call c) {
        JsonObject data = new JsonObject();
        data.add("messagesList", server.gson().toJsonTree(Dictionaries.MUTUAL_LIKE_MESSAGES));
        return data;
    }

    // ================================================================ search and likes

    /**
     * Filters the other members by the criteria (gender, age range, country, location within the
     * distance in km, with photo, online, new, profession), leaving out blocked ones either way;
     * newest first, pages of 20 from page 1. A likeDislikeSearch also leaves out the members
     * already liked or skipped.
     */
    private Object search(Call c) throws Failure {
        Member me = c.requireMember();
        JsonObject criteria = c.object("searchData");
        if (criteria == null) {
            criteria = new JsonObject();
        }
        String gender = gender(string(criteria, "gender"));
        int startAge = integer(criteria, "startAge");
        int endAge = integer(criteria, "endAge");
        String countryCode = Dictionaries.countryCode(string(criteria, "countryCode"));
        String countryText = string(criteria, "countryCode");
        String location = string(criteria, "location");
        int distance = integer(criteria, "distance");
        boolean withPhoto = bool(criteria, "withPhoto");
        boolean online = bool(criteria, "online");
        boolean newMembers = bool(criteria, "newMembers");
        String profession = string(criteria, "profession");
        boolean likeDislike = c.bool("likeDislikeSearch");
        Dictionaries.City city = location == null || location.trim().isEmpty() ? null
                : Dictionaries.findCity(location, countryCode);

        List<Member> found = new ArrayList<>();
        for (Member member : newestFirst(store.allMembers())) {
            if (!isOther(me, member)) {
                continue;
            }
            if (gender != null && !gender.equals(member.gender)) {
                continue;
            }
            int age = member.getAge(c.now);
            if ((startAge > 0 && age < startAge) || (endAge > 0 && age > endAge)) {
                continue;
            }
            if (countryText != null && !countryText.trim().isEmpty()
                    && (countryCode == null || !countryCode.equalsIgnoreCase(member.countryCode))) {
                continue;
            }
            if (location != null && !location.trim().isEmpty()) {
                if (city != null && distance > 0) {
                    if (!member.hasLocation() || Dictionaries.distanceKm(city.latitude, city.longitude,
                            member.latitude, member.longitude) > distance) {
                        continue;
                    }
                } else if (!location.split(",")[0].trim().equalsIgnoreCase(member.city)) {
                    continue;
                }
            }
            if (withPhoto && !member.hasPhotos()) {
                continue;
            }
            if (online && !store.isOnline(member, c.now)) {
                continue;
            }
            if (newMembers && c.now - member.registered > Store.NEW_MEMBER_WINDOW_MS) {
                continue;
            }
            // "0": no profession chosen (the app's default, PreferencesManagerMs.getSearchProfession)
            if (profession != null && !profession.isEmpty() && !profession.equals("0")
                    && !profession.equals(member.properties.get("profession"))) {
                continue;
            }
            if (likeDislike && (me.likes.containsKey(member.id) || me.dislikes.containsKey(member.id))) {
                continue;
            }
            found.add(member);
        }
        JsonArray users = new JsonArray();
        for (Member member : page(found, c.integer("page", 1), SEARCH_PAGE_SIZE)) {
            users.add(user(member, me, c));
        }
        return users;
    }

    /**
     * Ids of the other members to rate: of the gender the member looks for (any if none), not
     * liked or skipped yet, not blocked either way; the first 20 (the app sends its page size as
     * "page"; rated members drop out, so the next call gives the next ones).
     */
    private Object likebookProfiles(Call c) throws Failure {
        Member me = c.requireMember();
        List<String> ids = new ArrayList<>();
        for (Member member : newestFirst(store.allMembers())) {
            if (ids.size() >= LIKEBOOK_SIZE) {
                break;
            }
            if (isOther(me, member) && (me.targetGender == null || me.targetGender.equals(member.gender))
                    && !me.likes.containsKey(member.id) && !me.dislikes.containsKey(member.id)) {
                ids.add(member.id);
            }
        }
        JsonObject data = new JsonObject();
        data.add("profiles", server.gson().toJsonTree(ids));
        return data;
    }

    /** Answers likeMatched = the other member liked this one before; "already_like" for a repeat. */
    private Object like(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = other(me, c.string("userId"));
        if (me.likes.containsKey(other.id)) {
            throw new Failure("already_like");
        }
        me.dislikes.remove(other.id);
        me.likes.put(other.id, c.now);
        JsonObject data = new JsonObject();
        data.addProperty("likeMatched", other.likes.containsKey(me.id));
        return data;
    }

    private Object dislike(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = other(me, c.string("userId"));
        me.likes.remove(other.id);
        me.dislikes.put(other.id, c.now);
        return null;
    }

    /**
     * One list by type (who_i_like, who_liked_me, matches = liked both ways), newest first, pages
     * of 20 from page 1 (a page below 1 gives all), with the counts of all three lists.
     */
    private Object profileLikes(Call c) throws Failure {
        Member me = c.requireMember();
        Map<String, List<String>> lists = new LinkedHashMap<>();
        lists.put("who_i_like", likedBy(me));
        lists.put("who_liked_me", whoLiked(me));
        List<String> matches = new ArrayList<>();
        for (String id : lists.get("who_liked_me")) {
            if (me.likes.containsKey(id)) {
                matches.add(id);
            }
        }
        lists.put("matches", matches);

        String type = c.string("type");
        String key = "WHO_I_LIKE".equals(type) ? "who_i_like" : "MATCHES".equals(type) ? "matches" : "who_liked_me";
        if (type == null) {
            throw new Failure("invalid_type");
        }
        int page = c.integer("page", 1);
        List<String> all = lists.get(key);
        List<String> ids = page < 1 ? all : page(all, page, LIKES_PAGE_SIZE);
        int shown = page < 1 ? all.size() : Math.min(all.size(), page * LIKES_PAGE_SIZE);

        JsonObject data = new JsonObject();
        String field = "who_i_like".equals(key) ? "whoILike" : "matches".equals(key) ? "matches" : "whoLikedMe";
        data.add(field, server.gson().toJsonTree(ids));
        JsonObject left = new JsonObject();
        JsonObject count = new JsonObject();
        for (Map.Entry<String, List<String>> entry : lists.entrySet()) {
            count.addProperty(entry.getKey(), entry.getValue().size());
            left.addProperty(entry.getKey(), entry.getKey().equals(key) ? all.size() - shown : entry.getValue().size());
        }
        data.add("leftItems", left);
        data.add("countItems", count);
        return data;
    }

    private List<String> likedBy(Member me) {
        List<Map.Entry<String, Long>> entries = new ArrayList<>(me.likes.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return Long.compare(b.getValue(), a.getValue());
            }
        });
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Long> entry : entries) {
            Member member = store.getMember(entry.getKey());
            if (member != null && !isBlockedEitherWay(me, member)) {
                ids.add(entry.getKey());
            }
        }
        return ids;
    }

    private List<String> whoLiked(final Member me) {
        List<Member> likers = new ArrayList<>();
        for (Member member : store.allMembers()) {
            if (member.likes.containsKey(me.id) && !isBlockedEitherWay(me, member)) {
                likers.add(member);
            }
        }
        Collections.sort(likers, new Comparator<Member>() {
            @Override
            public int compare(Member a, Member b) {
                return Long.compare(b.likes.get(me.id), a.likes.get(me.id));
            }
        });
        List<String> ids = new ArrayList<>();
        for (Member member : likers) {
            ids.add(member.id);
        }
        return ids;
    }

    // ================================================================ winks, favourites, blocks, visitors

    private Object sendWink(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = other(me, c.string("userId"));
        if (other.blocked.containsKey(me.id)) {
            throw new Failure("user_blocked");
        }
        if (me.winksSent.containsKey(other.id)) {
            throw new Failure("already_winked");
        }
        me.winksSent.put(other.id, c.now);
        return null;
    }

    /** The winks the member got, newest first; time in seconds. */
    private Object userWinks(Call c) throws Failure {
        final Member me = c.requireMember();
        List<Member> senders = new ArrayList<>();
        for (Member member : store.allMembers()) {
            if (member.winksSent.containsKey(me.id) && !me.blocked.containsKey(member.id)) {
                senders.add(member);
            }
        }
        Collections.sort(senders, new Comparator<Member>() {
            @Override
            public int compare(Member a, Member b) {
                return Long.compare(b.winksSent.get(me.id), a.winksSent.get(me.id));
            }
        });
        JsonArray winks = new JsonArray();
        for (Member member : senders) {
            JsonObject wink = new JsonObject();
            wink.addProperty("sender", member.id);
            wink.addProperty("time", member.winksSent.get(me.id) / 1000);
            winks.add(wink);
        }
        return winks;
    }

    private Object addFriend(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = other(me, c.string("userId"));
        if (!me.favourites.containsKey(other.id)) {
            me.favourites.put(other.id, c.now);
        }
        return null;
    }

    private Object removeFriend(Call c) throws Failure {
        Member me = c.requireMember();
        me.favourites.remove(other(me, c.string("userId")).id);
        return null;
    }

    private Object showFriends(Call c) throws Failure {
        Member me = c.requireMember();
        return users(me.favourites, me, c);
    }

    private Object blockUser(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = other(me, c.string("userId"));
        if (!me.blocked.containsKey(other.id)) {
            me.blocked.put(other.id, c.now);
        }
        return null;
    }

    private Object unblockUser(Call c) throws Failure {
        Member me = c.requireMember();
        me.blocked.remove(other(me, c.string("userId")).id);
        return null;
    }

    private Object showBlockList(Call c) throws Failure {
        Member me = c.requireMember();
        return users(me.blocked, me, c);
    }

    /** A view of the member's profile: a visit for that member's visitors list. */
    private Object markViewed(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = store.getMember(c.string("userId"));
        if (other == null) {
            throw new Failure("user_not_found");
        }
        if (other != me) {
            other.visitors.add(new Store.Visit(me.id, c.now, me.incognito));
        }
        return null;
    }

    /**
     * The member's visitors since lastUpdate (ms; 0 for all): the latest visit of each, newest
     * first, time in seconds, incognito 1 for a hidden visitor.
     */
    private Object admirers(Call c) throws Failure {
        Member me = c.requireMember();
        long since = c.number("lastUpdate", 0);
        Map<String, Store.Visit> latest = new LinkedHashMap<>();
        for (int i = me.visitors.size() - 1; i >= 0; i--) {
            Store.Visit visit = me.visitors.get(i);
            if (visit.time > since && !latest.containsKey(visit.visitorId) && !me.blocked.containsKey(visit.visitorId)) {
                latest.put(visit.visitorId, visit);
            }
        }
        JsonArray visitors = new JsonArray();
        for (Store.Visit visit : latest.values()) {
            JsonObject admirer = new JsonObject();
            admirer.addProperty("sender", visit.visitorId);
            admirer.addProperty("time", visit.time / 1000);
            admirer.addProperty("incognito", visit.incognito ? 1 : 0);
            visitors.add(admirer);
        }
        JsonObject data = new JsonObject();
        data.add("visitors", visitors);
        return data;
    }

    private Object reportUser(Call c) throws Failure {
        Member me = c.requireMember();
        Member other = other(me, c.string("profileId"));
        String reason = c.string("reasonId");
        if (reason == null || reason.isEmpty()) {
            throw new Failure("invalid_reason");
        }
        store.reports.add(new Store.Report(me.id, other.id, reason, c.now));
        return null;
    }

    // ================================================================ photos

    /**
     * The photo comes as base64 (JPEG from the app). Refusals, code "upload_error" with the map
     * {"code": "size" | "duplicate" | "another_user_duplicate"} that PhotoUploadManager and
     * MsActionHandler read: no picture or one smaller than 50 px; the same bytes already among the
     * member's photos; the same bytes among another member's.
     */
    private Object uploadPhoto(Call c) throws Failure {
        Member me = c.requireMember();
        String base64 = c.string("photo");
        byte[] bytes;
        try {
            bytes = base64 == null ? new byte[0] : Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        addPhoto(me, bytes, c.bool("primary"), c.now);
        return null;
    }

    /** Fetches the photos' full-size addresses (Photo.fullSizeUrl) and adds them as above. */
    private Object fbUploadPhotos(Call c) throws Failure {
        Member me = c.requireMember();
        JsonArray photos = c.array("photos");
        int added = 0;
        if (photos != null) {
            for (JsonElement element : photos) {
                if (!element.isJsonObject()) {
                    continue;
                }
                String url = string(element.getAsJsonObject(), "fullSizeUrl");
                byte[] bytes = fetch(url);
                try {
                    addPhoto(me, bytes, false, c.now);
                    added++;
                } catch (Failure e) {
                    // a photo refused is left out; the others are kept
                }
            }
        }
        if (added == 0) {
            throw new Failure("upload_error", Collections.singletonMap("code", "size"));
        }
        return null;
    }

    Store.Photo addPhoto(Member me, byte[] bytes, boolean primary, long now) throws Failure {
        String contentType = contentType(bytes);
        if (bytes.length == 0 || contentType == null) {
            throw new Failure("upload_error", Collections.singletonMap("code", "size"));
        }
        BufferedImage image = null;
        try {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            image = null;
        }
        if (image != null && Math.min(image.getWidth(), image.getHeight()) < MIN_PHOTO_SIDE) {
            throw new Failure("upload_error", Collections.singletonMap("code", "size"));
        }
        Store.Photo same = store.findPhotoByHash(Store.sha256(bytes));
        if (same != null) {
            throw new Failure("upload_error", Collections.singletonMap("code",
                    same.ownerId.equals(me.id) ? "duplicate" : "another_user_duplicate"));
        }
        return store.addPhoto(me, bytes, contentType, primary || !me.hasPhotos(), now);
    }

    private Object setPrimaryPhoto(Call c) throws Failure {
        Member me = c.requireMember();
        int id = parseInt(c.string("photoId"));
        if (!me.photoIds.contains(id)) {
            throw new Failure("photo_not_found");
        }
        me.photoIds.remove(Integer.valueOf(id));
        me.photoIds.add(0, id);
        return null;
    }

    private Object removePhoto(Call c) throws Failure {
        Member me = c.requireMember();
        int id = c.integer("photoId", -1);
        if (!me.photoIds.contains(id)) {
            throw new Failure("photo_not_found");
        }
        store.removePhoto(me, id);
        return null;
    }

    // ================================================================ mail and flirtcast

    /** Stores the message for the recipient (refused when he blocked the sender). */
    private Object sendMail(Call c) throws Failure {
        Member me = c.requireMember();
        JsonObject message = c.object("message");
        if (message == null) {
            throw new Failure("internal_send_error");
        }
        Member recipient = store.getMember(string(message, "recipient"));
        if (recipient == null || recipient == me) {
            throw new Failure("user_not_found");
        }
        if (recipient.blocked.containsKey(me.id)) {
            throw new Failure("user_blocked");
        }
        String body = string(message, "body");
        if (body == null || body.trim().isEmpty()) {
            throw new Failure("empty_message");
        }
        String type = string(message, "type");
        Store.Mail mail = store.addMail(me.id, recipient.id, c.now, string(message, "subject"), body,
                type == null ? "DEFAULT" : type, string(message, "replyId"));
        JsonObject data = new JsonObject();
        data.addProperty("messageId", String.valueOf(mail.id));
        return data;
    }

    /**
     * The member's INBOX (received) or SENT messages, newest first, page from 1 (0 counts as 1) of
     * "limit" messages, with the other members of those messages; time in seconds.
     */
    private Object mailMessages(Call c) throws Failure {
        Member me = c.requireMember();
        String folder = c.string("folder");
        boolean sent = "SENT".equals(folder);
        if ("TRASH".equals(folder)) {
            JsonObject empty = new JsonObject();
            empty.add("users", new JsonArray());
            empty.add("messages", new JsonArray());
            return empty;
        }
        List<Store.Mail> mine = new ArrayList<>();
        for (Store.Mail mail : store.mails) {
            if (me.deletedMails.contains(mail.id)) {
                continue;
            }
            if (sent ? mail.senderId.equals(me.id) : mail.recipientId.equals(me.id)) {
                mine.add(mail);
            }
        }
        Collections.reverse(mine);
        int limit = c.integer("limit", 100);
        List<Store.Mail> shown = page(mine, Math.max(1, c.integer("page", 1)), limit <= 0 ? 100 : limit);
        JsonArray messages = new JsonArray();
        Map<String, Member> others = new LinkedHashMap<>();
        for (Store.Mail mail : shown) {
            messages.add(mail(mail, sent ? "SENT" : "INBOX"));
            String otherId = sent ? mail.recipientId : mail.senderId;
            Member other = store.getMember(otherId);
            if (other != null) {
                others.put(otherId, other);
            }
        }
        JsonArray users = new JsonArray();
        for (Member other : others.values()) {
            users.add(user(other, me, c));
        }
        JsonObject data = new JsonObject();
        data.add("users", users);
        data.add("messages", messages);
        return data;
    }

    JsonObject mail(Store.Mail mail, String folder) {
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(mail.id));
        message.addProperty("sender", mail.senderId);
        message.addProperty("recipient", mail.recipientId);
        message.addProperty("time", (int) (mail.time / 1000));
        message.addProperty("body", mail.body);
        message.addProperty("subject", mail.subject);
        message.addProperty("type", MAIL_TYPES.contains(mail.type) ? mail.type : "DEFAULT");
        message.addProperty("mailFolder", folder);
        message.addProperty("unread", mail.unread);
        message.addProperty("fromAdmin", false);
        message.addProperty("replyId", mail.replyId);
        Member sender = store.getMember(mail.senderId);
        message.addProperty("screenName", sender == null ? null : sender.screenName);
        return message;
    }

    /**
     * Marks a mail to the member, or a chat message he received (by the id the apps give it), read;
     * its sender's app gets a read notice over the chat server.
     */
    private Object markMailRead(Call c) throws Failure {
        Member me = c.requireMember();
        Store.Mail mail = store.getMail(parseInt(c.string("messageId")));
        if (mail == null || !mail.recipientId.equals(me.id)) {
            if (server.getChat().markRead(me.id, c.string("messageId"))) {
                return null;
            }
            throw new Failure("message_not_found");
        }
        mail.unread = false;
        server.getChat().sendReadNotice(me.id, mail.senderId);
        return null;
    }

    /**
     * Sends the chosen subject and message as FLIRTCAST mail to up to 10 members of the gender
     * the sender looks for (newest first, not blocked either way); one flirtcast a day
     * ("timelimit", whose answer carries the flirtcast form: the seconds until the next one).
     */
    private Object sendFlirtcast(Call c) throws Failure {
        Member me = c.requireMember();
        JsonObject flirtcast = c.object("flirtcast");
        String message = flirtcast == null ? null : string(flirtcast, "message");
        if (message == null || message.trim().isEmpty()) {
            throw new Failure("internal_send_error");
        }
        if (me.lastFlirtcast != 0 && c.now - me.lastFlirtcast < FLIRTCAST_INTERVAL_MS) {
            Failure limit = new Failure("timelimit");
            JsonObject form = new JsonObject();
            form.addProperty("cooldown", (me.lastFlirtcast + FLIRTCAST_INTERVAL_MS - c.now + 999) / 1000);
            limit.data = form;
            throw limit;
        }
        int sent = 0;
        for (Member member : newestFirst(store.allMembers())) {
            if (sent >= FLIRTCAST_RECIPIENTS) {
                break;
            }
            if (isOther(me, member) && (me.targetGender == null || me.targetGender.equals(member.gender))) {
                store.addMail(me.id, member.id, c.now, string(flirtcast, "subject"), message, "FLIRTCAST", null);
                sent++;
            }
        }
        if (sent == 0) {
            throw new Failure("internal_send_error");
        }
        me.lastFlirtcast = c.now;
        return null;
    }

    // ================================================================ settings

    private Object safeModeStatus(Call c) throws Failure {
        return c.requireMember().safeMode;
    }

    private Object updateSafeMode(Call c) throws Failure {
        Member me = c.requireMember();
        String mode = c.string("mode");
        if (!"OFF".equals(mode) && !"BASIC".equals(mode) && !"FULL".equals(mode)) {
            throw new Failure("invalid_mode");
        }
        me.safeMode = mode;
        return null;
    }

    /** Incognito is a paid feature: an unpaid member is sent to the payment page ("redirect_to_pp"). */
    private Object updateIncognito(Call c) throws Failure {
        Member me = c.requireMember();
        boolean enabled = c.bool("enabled");
        if (enabled && !isPaid(me)) {
            throw new Failure("redirect_to_pp");
        }
        me.incognito = enabled;
        return incognitoSettings(me);
    }

    private Object sendPushToken(Call c) throws Failure {
        c.requireMember().pushToken = c.string("token");
        return null;
    }

    private Object pushSettings(Call c) throws Failure {
        return pushSettingsOf(c.requireMember());
    }

    /** Stores the enabled flag of each setting sent; answers all settings. */
    private Object unsubscribePush(Call c) throws Failure {
        Member me = c.requireMember();
        JsonArray settings = c.array("settings");
        if (settings != null) {
            for (JsonElement element : settings) {
                if (element.isJsonObject()) {
                    int id = integer(element.getAsJsonObject(), "id");
                    if (me.pushSettings.containsKey(id)) {
                        me.pushSettings.put(id, bool(element.getAsJsonObject(), "enabled"));
                    }
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("pushNotificationSettingMsList", pushSettingsOf(me));
        return data;
    }

    private JsonArray pushSettingsOf(Member me) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Boolean> entry : me.pushSettings.entrySet()) {
            JsonObject setting = new JsonObject();
            setting.addProperty("id", entry.getKey());
            setting.addProperty("name", Dictionaries.PUSH_SETTING_NAMES.get(entry.getKey()));
            setting.addProperty("enabled", entry.getValue());
            list.add(setting);
        }
        return list;
    }

    private Object trackOnly(Call c) {
        return null;
    }

    // ================================================================ payments and banners

    /** Unpaid: no status (only CHARGED exists, for a paid member). */
    private Object paymentStatus(Call c) throws Failure {
        c.requireMember();
        return new JsonObject();
    }

    /** No order ever succeeds here: no data. */
    private Object lastSuccessfulOrder(Call c) throws Failure {
        c.requireMember();
        return null;
    }

    private Object packages(Call c) throws Failure {
        Member me = c.requireMember();
        JsonObject data = new JsonObject();
        // a promo applies to the members of its split: their packages come with the promo code entry
        data.addProperty("type", me.splits.contains(Dictionaries.PROMO_CODE_SPLIT) ? "PROMO_CODE" : "STANDARD_MEMBERSHIPS");
        JsonArray memberships = memberships(Dictionaries.MEMBERSHIPS, false);
        data.add("membershipList", memberships);
        data.add("creditcardMembershipList", memberships(Dictionaries.MEMBERSHIPS, true));
        if (me.discount) {
            data.add("membershipDiscountList", memberships(Dictionaries.DISCOUNT_MEMBERSHIPS, false));
        }
        data.add("featureList", memberships(Dictionaries.FEATURES, false));
        return data;
    }

    JsonArray memberships(String[][] rows, boolean creditCard) {
        JsonArray list = new JsonArray();
        for (String[] row : rows) {
            JsonObject membership = new JsonObject();
            membership.addProperty("packageId", row[0]);
            membership.addProperty("price", row[1]);
            membership.addProperty("priceWithOutSale", row[2]);
            membership.addProperty("currency", Dictionaries.CURRENCY);
            membership.addProperty("currencyLiteral", Dictionaries.CURRENCY_LITERAL);
            membership.addProperty("days", row[3]);
            membership.addProperty("priceDisplayPeriod", row[4]);
            JsonObject translate = new JsonObject();
            translate.addProperty("accrualPeriod", row[3] + " days");
            translate.addProperty("priceDisplayPeriod", row[4]);
            membership.add("translate", translate);
            membership.addProperty("type", row[5]);
            membership.addProperty("isDefault", Boolean.parseBoolean(row[6]));
            membership.addProperty("creditCardOnly", creditCard);
            list.add(membership);
        }
        return list;
    }

    private Object applyDiscount(Call c) throws Failure {
        c.requireMember().discount = true;
        return null;
    }

    private Object initPurchase(Call c) throws Failure {
        Member me = c.requireMember();
        JsonObject membership = c.object("membership");
        String packageId = membership == null ? null : string(membership, "packageId");
        if (packageId == null || !isPackage(packageId)) {
            throw new Failure("invalid_package");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", store.addOrder(me, packageId, c.now).id);
        return data;
    }

    /**
     * No store receipt can be verified here, so every purchase update is refused and the member
     * stays unpaid.
     */
    private Object updatePurchase(Call c) throws Failure {
        Member me = c.requireMember();
        Store.Order order = store.getOrder(c.string("orderId"));
        if (order != null && order.memberId.equals(me.id)) {
            order.state = "declined";
        }
        throw new Failure("purchase_not_verified");
    }

    private Object declinePurchase(Call c) throws Failure {
        Member me = c.requireMember();
        for (Store.Order order : store.orders) {
            if (order.memberId.equals(me.id) && "initiated".equals(order.state)) {
                order.state = "declined";
            }
        }
        return null;
    }

    /** Result true for a code this server holds; nothing is granted either way. */
    private Object checkPromo(Call c) throws Failure {
        c.requireMember();
        String code = c.string("promoCode");
        boolean valid = false;
        for (String promo : Dictionaries.PROMO_CODES) {
            if (promo.equalsIgnoreCase(code == null ? "" : code.trim())) {
                valid = true;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("result", valid);
        return data;
    }

    /** One banner for the zone: its picture and the link it opens (the payment page). */
    private Object banners(Call c) throws Failure {
        Member me = c.requireMember();
        String zone = c.string("zone");
        if (zone == null || zone.isEmpty()) {
            zone = "default";
        }
        JsonObject parameters = new JsonObject();
        parameters.addProperty("imageLink", c.baseUrl + "/banners/" + zone.replaceAll("[^A-Za-z0-9_-]", "_") + ".png");
        parameters.addProperty("clickLink", c.baseUrl + "/payment?user_id=" + me.id + "&via=banner_" + zone);
        JsonObject banner = new JsonObject();
        banner.add("parameters", parameters);
        JsonArray list = new JsonArray();
        list.add(banner);
        JsonObject data = new JsonObject();
        data.add("bannersList", list);
        return data;
    }

    /** The banner address the app completes with "&n=<site>&zone_id=<zone>". */
    private Object bannerTargeting(Call c) throws Failure {
        Member me = c.requireMember();
        JsonObject data = new JsonObject();
        data.addProperty("link", c.baseUrl + "/banner?user_id=" + me.id);
        return data;
    }

    // ================================================================ member answers

    /** The member as UserMs, seen by the viewer (own fields only for the member himself). */
    JsonObject user(Member m, Member viewer, Call c) {
        boolean own = viewer != null && viewer.id.equals(m.id);
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("screenname", m.screenName);
        if (own) {
            o.addProperty("email", m.email != null ? m.email : m.phone);
        }
        if (m.birthday != 0) {
            o.addProperty("birthday", m.birthday);
        }
        o.addProperty("gender", m.gender);
        o.addProperty("age", m.getAge(c.now));
        o.addProperty("description", m.description);
        o.addProperty("city", m.city);
        o.addProperty("country", m.country);
        o.addProperty("countryCode", m.countryCode);
        if (m.hasLocation()) {
            JsonObject coordinates = new JsonObject();
            coordinates.addProperty("latitude", m.latitude);
            coordinates.addProperty("longitude", m.longitude);
            o.add("coordinates", coordinates);
            if (!own && viewer != null && viewer.hasLocation()) {
                double km = Dictionaries.distanceKm(viewer.latitude, viewer.longitude, m.latitude, m.longitude);
                o.addProperty("distance", Math.round(km * 10) / 10.0);
            }
        }
        boolean online = store.isOnline(m, c.now);
        o.addProperty("online", online);
        o.addProperty("recentlyOnline", online || c.now - m.lastActivity <= Store.RECENTLY_ONLINE_WINDOW_MS);
        o.addProperty("lastVisit", m.lastActivity / 1000);
        o.addProperty("photoCount", m.photoIds.size());
        if (!m.photoIds.isEmpty()) {
            int primary = m.photoIds.get(0);
            o.addProperty("photo", thumbnailUrl(c, primary));
            o.addProperty("photoFullsize", photoUrl(c, primary));
        }
        o.add("photos", photos(m, c));
        o.addProperty("winked", viewer != null && viewer.winksSent.containsKey(m.id));
        o.addProperty("paid", isPaid(m));
        o.addProperty("vip", false);
        o.addProperty("communicateForFree", false);
        o.addProperty("likebookPriority", false);
        o.addProperty("blocked", viewer != null && viewer.blocked.containsKey(m.id));
        o.addProperty("admin", false);
        o.addProperty("matchingPercent", own || viewer == null ? -1 : QuizActions.overallMatchingPercent(viewer, m));
        o.addProperty("targetGender", m.targetGender);
        o.addProperty("agePrMin", m.agePrMin);
        o.addProperty("agePrMax", m.agePrMax);
        for (String field : Dictionaries.USER_PROPERTY_FIELDS) {
            String id = m.properties.get(field);
            // an unset property goes as the app's empty value, without a title
            JsonObject property = new JsonObject();
            property.addProperty("id", id == null ? Dictionaries.UNSET : id);
            property.addProperty("title", Dictionaries.propertyText(field, id));
            o.add(field, property);
        }
        o.add("badges", server.gson().toJsonTree(badgesOf(m, c.now)));
        if (own) {
            o.addProperty("incognito", m.incognito);
            o.add("incognitoMode", incognitoSettings(m));
            o.addProperty("safeModeStatus", m.safeMode);
            o.add("features", new JsonArray());
            o.add("splits", server.gson().toJsonTree(m.splits));
            o.addProperty("paymentType", "GW");
            o.addProperty("userKey", m.userKey);
        }
        return o;
    }

    private JsonObject loginData(Member member) {
        JsonObject data = new JsonObject();
        data.addProperty("email", member.email != null ? member.email : member.phone);
        data.addProperty("password", member.password);
        data.addProperty("gender", member.gender);
        data.addProperty("screenname", member.screenName);
        data.addProperty("userKey", member.userKey);
        return data;
    }

    private JsonObject incognitoSettings(Member member) {
        JsonObject settings = new JsonObject();
        settings.addProperty("enabled", member.incognito);
        settings.addProperty("available", isPaid(member));
        return settings;
    }

    private JsonArray photos(Member member, Call c) {
        JsonArray photos = new JsonArray();
        for (Integer id : member.photoIds) {
            JsonObject photo = new JsonObject();
            photo.addProperty("photoId", id);
            photo.addProperty("thumbnailUrl", thumbnailUrl(c, id));
            photo.addProperty("fullsizeUrl", photoUrl(c, id));
            photos.add(photo);
        }
        return photos;
    }

    private JsonArray users(Map<String, Long> ids, Member viewer, Call c) {
        JsonArray users = new JsonArray();
        for (String id : ids.keySet()) {
            Member member = store.getMember(id);
            if (member != null) {
                users.add(user(member, viewer, c));
            }
        }
        return users;
    }

    static String photoUrl(Call c, int photoId) {
        return c.baseUrl + "/photos/" + photoId;
    }

    static String thumbnailUrl(Call c, int photoId) {
        return c.baseUrl + "/photos/" + photoId + "/thumbnail";
    }

    /** "new" for a member of the last 7 days, "photo" for one with photos. */
    private List<String> badgesOf(Member member, long now) {
        List<String> badges = new ArrayList<>();
        if (now - member.registered <= Store.NEW_MEMBER_WINDOW_MS) {
            badges.add("new");
        }
        if (member.hasPhotos()) {
            badges.add("photo");
        }
        return badges;
    }

    /** No payment completes on this server: a member is paid only where a test made it so. */
    static boolean isPaid(Member member) {
        return member.paid;
    }

    // ================================================================ helpers

    /** Another member (not the caller, known); "user_not_found" otherwise. */
    private Member other(Member me, String id) throws Failure {
        Member other = store.getMember(id);
        if (other == null || other == me) {
            throw new Failure("user_not_found");
        }
        return other;
    }

    private boolean isOther(Member me, Member member) {
        return member != me && !isBlockedEitherWay(me, member);
    }

    static boolean isBlockedEitherWay(Member a, Member b) {
        return a.blocked.containsKey(b.id) || b.blocked.containsKey(a.id);
    }

    private List<Member> newestFirst(List<Member> members) {
        List<Member> sorted = new ArrayList<>(members);
        Collections.reverse(sorted);
        return sorted;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void placeIn(Member member, Dictionaries.City city) {
        member.city = city.name;
        member.countryCode = city.countryCode;
        member.country = Dictionaries.COUNTRIES.get(city.countryCode);
        member.latitude = city.latitude;
        member.longitude = city.longitude;
        member.located = true;
    }

    private String uniqueScreenName(String base) {
        String name = base.replaceAll("[^A-Za-z0-9_]", "");
        if (name.length() < 3) {
            name = "member";
        }
        if (name.length() > 16) {
            name = name.substring(0, 16);
        }
        String candidate = name;
        for (int i = 2; store.findByScreenName(candidate) != null; i++) {
            candidate = name + i;
        }
        return candidate;
    }

    private boolean isPackage(String packageId) {
        for (String[][] rows : new String[][][]{Dictionaries.MEMBERSHIPS, Dictionaries.DISCOUNT_MEMBERSHIPS,
                Dictionaries.FEATURES}) {
            for (String[] row : rows) {
                if (row[0].equals(packageId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** "MALE"/"FEMALE" from a name or the app's index ("1", "2"); null if neither. */
    static String gender(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim().toUpperCase(Locale.US);
        if (text.equals("MALE") || text.equals("1")) {
            return "MALE";
        }
        if (text.equals("FEMALE") || text.equals("2")) {
            return "FEMALE";
        }
        return null;
    }

    static String contentType(byte[] bytes) {
        if (bytes.length >= 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (bytes.length >= 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        if (bytes.length >= 6 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "image/gif";
        }
        if (bytes.length >= 12 && bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F'
                && bytes[8] == 'W' && bytes[9] == 'E' && bytes[10] == 'B' && bytes[11] == 'P') {
            return "image/webp";
        }
        if (bytes.length >= 2 && bytes[0] == 'B' && bytes[1] == 'M') {
            return "image/bmp";
        }
        return bytes.length > 0 ? "image/jpeg" : null;
    }

    /** The bytes at this address (http, https, file); empty if it cannot be read. */
    static byte[] fetch(String url) {
        if (url == null || url.isEmpty()) {
            return new byte[0];
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            InputStream in = connection.getInputStream();
            try {
                return AppServer.readAll(in);
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            return new byte[0];
        }
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                if (!element.isJsonNull()) {
                    list.add(element.getAsString());
                }
            }
        }
        return list;
    }

    static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    static int integer(JsonObject object, String field) {
        JsonElement value = object.get(field);
        try {
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && value.isJsonPrimitive() && value.getAsBoolean();
    }

    static int parseInt(String text) {
        try {
            return text == null ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
