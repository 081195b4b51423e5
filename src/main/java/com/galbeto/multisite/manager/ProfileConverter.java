/*
 * Maps between the multisite API data classes and the app's models: users, photos, winks,
 * admirers, search filters, login data, mail and countries. Single-item converters copy fields one
 * by one; the list variants wrap them. Most list variants return a fresh empty list for null or
 * empty input. A static application reference, set by init, supplies profile instances for the
 * wink, admirer and mail converters, so init must run before those are used. Timestamps are
 * converted between server seconds and app milliseconds.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.text.TextUtils;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.model.LocationEntry;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.model.PropertyHelper;
import com.galbeto.sdk.model.SearchData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tn.multisite.api.data.AdmirerMs;
import tn.multisite.api.data.CountryMs;
import tn.multisite.api.data.LoginDataMs;
import tn.multisite.api.data.MailMessageMs;
import tn.multisite.api.data.ProfileMs;
import tn.multisite.api.data.SearchDataMs;
import tn.multisite.api.data.UserMs;
import tn.multisite.api.data.UserPhotoMs;
import tn.multisite.api.data.WinkMs;
import tn.network.core.models.data.LikeOrNotUser;
import tn.network.core.models.data.MailMessagePhoenix;
import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.SafeModeSettings;
import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.chatrooms.MailType;
import tn.network.core.models.data.profile.Buttons;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.data.profile.ProfileActivity;
import tn.network.core.models.data.profile.ProfileStatus;

public class ProfileConverter {

    /**
     * Set only by init and null before that. toWinkProfile, toAdmirerProfile and the non-INBOX
     * branch of toMailMessagePhoenix read it through getUserManager().
     */
    private static DatingApplication application;

    public static void init(Context context) {
        application = (DatingApplication) context.getApplicationContext();
    }

    /**
     * Builds a ProfileMs, which is returned as a Profile. The context is used only to load
     * properties into PropertyHelper when its value map is still empty.
     */
    public static Profile toProfile(UserMs profileMs, Context context) {
        ProfileMs profile = new ProfileMs();
        profile.setId(profileMs.getId());
        profile.setLogin(profileMs.getScreenname());

        profile.setEmail(profileMs.getEmail());
        profile.setBirthday(profileMs.getBirthday());
        profile.setGender(profileMs.getGender());
        profile.setAge(profileMs.getAge());
        profile.setDescription(profileMs.getDescription());
        profile.setCity(profileMs.getCity());
        profile.setCountry(profileMs.getCountry());
        profile.setCountryCode(profileMs.getCountryCode());
        // Distance is always copied. Latitude and longitude are copied only when coordinates are
        // present; otherwise the geo keeps whatever values the new ProfileMs starts with.
        profile.getGeo().setDistanceToMe(profileMs.getDistance());
        if (profileMs.getCoordinates() != null) {
            profile.getGeo().setLatitude(profileMs.getCoordinates().getLatitude());
            profile.getGeo().setLongitude(profileMs.getCoordinates().getLongitude());
        }

        ProfileStatus status = new ProfileStatus();
        status.setOnlineStatus(profileMs.isOnline());
        status.setRecentlyOnlineStatus(profileMs.isRecentlyOnline());
        profile.setStatus(status);

        profile.setPhotoCount(profileMs.getPhotoCount());

        // Only the wink button is populated; its activated flag mirrors isWinked.
        Buttons buttons = new Buttons();
        Buttons.Button highlight = new Buttons.Button();
        highlight.setActivated(profileMs.isWinked());
        buttons.setWink(highlight);
        profile.setButtons(buttons);

        profile.setIsPaid(profileMs.isPaid());
        profile.setVip(profileMs.isVip());

        profile.setCommunicateForFree(profileMs.isCommunicateForFree());
        profile.setIncognito(profileMs.isIncognito());
        profile.setLikebookPriority(profileMs.isLikebookPriority());
        profile.setBlockedUser(profileMs.isBlocked());
        profile.setIsUserAdmin(profileMs.isAdmin());
        profile.setLastVisit(profileMs.getLastVisit());
        profile.setMatchingPercent(profileMs.getMatchingPercent());

        // A primary photo is created only when the preview URL is non-empty. The avatar prefers
        // the face crop and falls back to the full-size URL: a face crop of "" gives avatar =
        // full-size URL.
        if (!TextUtils.isEmpty(profileMs.getPhoto())) {
            Photo photo = new Photo();
            photo.setPreviewUrl(profileMs.getPhoto());
            if (TextUtils.isEmpty(profileMs.getFaceCrop())) {
                photo.setAvatarUrl(profileMs.getPhotoFullsize());
            } else {
                photo.setAvatarUrl(profileMs.getFaceCrop());
            }
            photo.setFullSizeUrl(profileMs.getPhotoFullsize());
            photo.setIsPrimary(true);
            profile.setPrimaryPhoto(photo);
        }

        // Gallery photos go through toPhoto. A null or empty list leaves the photos field
        // untouched rather than setting an empty list.
        if (profileMs.getPhotos() != null && !profileMs.getPhotos().isEmpty()) {
            List<Photo> photoList = new ArrayList<>();
            for (UserPhotoMs photoMs : profileMs.getPhotos()) {
                photoList.add(toPhoto(photoMs));
            }
            profile.setPhotos(photoList);
        }

        Profile.LookingFor lookingFor = new Profile.LookingFor();
        lookingFor.setGender(profileMs.getTargetGender());
        lookingFor.setAgeFrom(profileMs.getAgePrMin());
        lookingFor.setAgeTo(profileMs.getAgePrMax());
        profile.setLookingFor(lookingFor);

        // Safe-mode settings exist only when the server sent a status, and are then always marked
        // available.
        if (profileMs.getSafeModeStatus() != null) {
            SafeModeSettings safeModeSettings = new SafeModeSettings();
            safeModeSettings.setAvailable(true);
            safeModeSettings.setMode(profileMs.getSafeModeStatus());
            profile.setSafeModeSettings(safeModeSettings);
        }

        // Splits and badges are set only when non-empty, so an empty server list does not
        // overwrite the profile's defaults.
        if (profileMs.getSplits() != null && !profileMs.getSplits().isEmpty()) {
            profile.setSplitsMs(profileMs.getSplits());
        }

        // PropertyHelper.valuesMap is shared static state. It is filled at most once while it
        // stays non-empty, before the property setters below run.
        if (PropertyHelper.valuesMap.isEmpty()) {
            PropertyHelper.fillProperties(PropertyLoader.load(context), context);
        }

        profile.setBuild(profileMs.getBuild());
        profile.setChildren(profileMs.getChildren());
        profile.setDrink(profileMs.getDrinker());
        profile.setEyeColor(profileMs.getEyecol());
        profile.setHairColor(profileMs.getHaircol());
        profile.setHeight(profileMs.getHeight());
        profile.setMaritalStatus(profileMs.getFamilystatus());
        profile.setSmoke(profileMs.getSmoker());
        profile.setReligion(profileMs.getReligion());
        profile.setIncome(profileMs.getIncome());
        profile.setRace(profileMs.getRace());
        profile.setEducation(profileMs.getEducation());
        profile.setSexualOrientation(profileMs.getSexuality());
        profile.setProfession(profileMs.getProfession());
        profile.setInited(true);
        if (profileMs.getBadges() != null && !profileMs.getBadges().isEmpty()) {
            profile.setBadges(profileMs.getBadges());
        }

        if (profileMs.getFeatures() != null) {
            profile.setFeatures(profileMs.getFeatures());
        }
        if (profileMs.getIncognitoMode() != null) {
            profile.setIncognitoMode(profileMs.getIncognitoMode());
        }

        profile.setPaymentHotlinePhone(profileMs.getPaymentHotlinePhone());
        profile.setPaymentType(profileMs.getPaymentType());

        return profile;
    }

    /**
     * Converts each user with toProfile in input order, passing the same context to every call.
     */
    public static List<Profile> toProfiles(List<UserMs> profilesMs, Context context) {
        List<Profile> profiles = new ArrayList<Profile>();
        if (profilesMs == null || profilesMs.size() == 0) {
            return profiles;
        }
        for (UserMs profileMs : profilesMs) {
            profiles.add(toProfile(profileMs, context));
        }
        return profiles;
    }

    /**
     * The reverse conversion copies only a subset of fields. VIP, incognito, gallery photos,
     * badges, safe mode, target gender, face crop and splits are not carried back. Nested values
     * are read only when their holder (geo, status, buttons, primary photo, lookingFor) is
     * non-null.
     */
    public static UserMs toUserMs(Profile profile) {
        UserMs userMs = new UserMs();

        userMs.setId(profile.getId());
        userMs.setScreenname(profile.getLogin());

        userMs.setEmail(profile.getEmail());
        userMs.setBirthday(profile.getBirthday());
        userMs.setGender(profile.getGender());
        userMs.setAge(profile.getAge());
        userMs.setDescription(profile.getDescription());

        if (profile.getGeo() != null) {
            userMs.setCity(profile.getGeo().getCity());
            userMs.setCountry(profile.getGeo().getCountry());
            userMs.setCountryCode(profile.getGeo().getCountryCode());
            userMs.setDistance(profile.getGeo().getDistanceToMe());
            // A fresh Coordinates object is attached whenever geo exists, even if latitude and
            // longitude are defaults.
            userMs.setCoordinates(new UserMs.Coordinates());
            userMs.getCoordinates().setLatitude(profile.getGeo().getLatitude());
            userMs.getCoordinates().setLongitude(profile.getGeo().getLongitude());
        }

        if (profile.getStatus() != null) {
            userMs.setOnline(profile.getStatus().isOnline());
            userMs.setRecentlyOnline(profile.getStatus().isRecentlyOnline());
        }

        userMs.setPhotoCount(profile.getPhotoCount());

        if (profile.getButtons() != null) {
            // Assumes that a profile with buttons also has a wink button; profiles built by
            // toProfile always set one.
            userMs.setWinked(profile.getButtons().getWink().isActivated());

        }
        userMs.setIsPaid(profile.isPaid());
        userMs.setBlocked(profile.isBlockedUser());
        userMs.setIsAdmin(profile.isUserAdmin());

        if (profile.getPrimaryPhoto() != null) {
            userMs.setPhoto(profile.getPrimaryPhoto().getPreviewUrl());
            userMs.setPhotoFullsize(profile.getPrimaryPhoto().getFullSizeUrl());
        }

        if (profile.getLookingFor() != null) {
            userMs.setAgePrMin(profile.getLookingFor().getAgeFrom());
            userMs.setAgePrMax(profile.getLookingFor().getAgeTo());
        }

        // Sexuality is the only property field guarded against null; the fields below are copied
        // as they are.
        if (profile.getSexualOrientation() != null) {
            userMs.setSexuality(profile.getSexualOrientation());
        }

        userMs.setEducation(profile.getEducation());
        userMs.setBuild(profile.getBuild());
        userMs.setChildren(profile.getChildren());
        userMs.setDrinker(profile.getDrink());
        userMs.setEyecol(profile.getEyeColor());
        userMs.setHaircol(profile.getHairColor());
        userMs.setHeight(profile.getHeight());
        userMs.setFamilystatus(profile.getMaritalStatus());
        userMs.setSmoker(profile.getSmoke());
        userMs.setReligion(profile.getReligion());
        userMs.setIncome(profile.getIncome());
        userMs.setRace(profile.getRace());
        userMs.setProfession(profile.getProfession());


        return userMs;
    }

    public static WhoLikedMeUser toWhoLikedMeUser(Context context, UserMs userMs) {
        // The liked time is the moment of conversion, not a server timestamp, and every entry
        // starts unread.
        WhoLikedMeUser whoLikedMeUser = new WhoLikedMeUser();
        whoLikedMeUser.setProfile(toProfile(userMs, context));
        whoLikedMeUser.setUnread(true);
        whoLikedMeUser.setTime(new Date(System.currentTimeMillis()));

        return whoLikedMeUser;
    }

    public static MatchesUser toMatchesUser(Context context, UserMs userMs) {
        // Like toWhoLikedMeUser but sets no time.
        MatchesUser matchesUser = new MatchesUser();
        matchesUser.setProfile(toProfile(userMs, context));
        matchesUser.setUnread(true);

        return matchesUser;
    }

    /**
     * Uses the full-size URL as the single photo. toPhotos tolerates a null gallery by returning
     * an empty list.
     */
    public static LikeOrNotUser toLikeOrNotUser(UserMs userMs) {
        LikeOrNotUser likeOrNotUser = new LikeOrNotUser();
        likeOrNotUser.setId(userMs.getId());
        likeOrNotUser.setName(userMs.getScreenname());
        likeOrNotUser.setGender(userMs.getGender());
        likeOrNotUser.setAge(userMs.getAge());
        likeOrNotUser.setPhoto(userMs.getPhotoFullsize());
        likeOrNotUser.setPhotos(toPhotos(userMs.getPhotos()));
        likeOrNotUser.setPhotoCount(userMs.getPhotoCount());
        likeOrNotUser.setCity(userMs.getCity());
        return likeOrNotUser;
    }

    public static List<WhoLikedMeUser> toWhoLikedMeUsers(Context context, List<UserMs> userMsList) {
        List<WhoLikedMeUser> list = new ArrayList<WhoLikedMeUser>();
        if (userMsList == null || userMsList.size() == 0) {
            return list;
        }
        for (UserMs userMs : userMsList) {
            list.add(toWhoLikedMeUser(context, userMs));
        }
        return list;
    }

    public static List<MatchesUser> toMatchesUsers(Context context, List<UserMs> userMsList) {
        List<MatchesUser> list = new ArrayList<MatchesUser>();
        if (userMsList == null || userMsList.size() == 0) {
            return list;
        }
        for (UserMs userMs : userMsList) {
            list.add(toMatchesUser(context, userMs));
        }
        return list;
    }

    public static List<LikeOrNotUser> toLikeOrNotUsers(List<UserMs> userMsList) {
        List<LikeOrNotUser> list = new ArrayList<LikeOrNotUser>();
        if (userMsList == null || userMsList.size() == 0) {
            return list;
        }
        for (UserMs userMs : userMsList) {
            list.add(toLikeOrNotUser(userMs));
        }
        return list;
    }

    /**
     * The numeric photo id becomes a String. The thumbnail is the preview, and the full-size URL
     * serves as both avatar and full size. The primary flag is not set.
     */
    public static Photo toPhoto(UserPhotoMs photoMs) {
        Photo photo = new Photo();
        photo.setPhotoId(String.valueOf(photoMs.getPhotoId()));
        photo.setPreviewUrl(photoMs.getThumbnailUrl());
        photo.setAvatarUrl(photoMs.getFullsizeUrl());
        photo.setFullSizeUrl(photoMs.getFullsizeUrl());

        return photo;
    }

    public static List<Photo> toPhotos(List<UserPhotoMs> photoMsList) {
        List<Photo> list = new ArrayList<Photo>();
        if (photoMsList == null || photoMsList.size() == 0) {
            return list;
        }
        for (UserPhotoMs photoMs : photoMsList) {
            list.add(toPhoto(photoMs));
        }
        return list;
    }

    /**
     * The profile comes from the user manager and carries only the sender id plus an incoming, new
     * WINK activity. The time is seconds times 1000L, so the multiplication runs in long and does
     * not overflow: 1500 becomes "1500000".
     */
    public static Profile toWinkProfile(WinkMs winkMs) {
        Profile profile = application.getUserManager().createProfile();
        profile.setId(winkMs.getSender());

        ProfileActivity activity = new ProfileActivity();
        activity.setAction(ProfileActivity.Action.WINK);
        activity.setType(ProfileActivity.Type.INCOMING);
        activity.setIsNew(true);
        activity.setTime(String.valueOf(winkMs.getTime() * 1000L));
        profile.setActivity(activity);

        return profile;
    }

    public static List<Profile> toWinkProfiles(List<WinkMs> winkMsList) {
        List<Profile> list = new ArrayList<Profile>();
        if (winkMsList == null || winkMsList.size() == 0) {
            return list;
        }
        for (WinkMs winkMs : winkMsList) {
            list.add(toWinkProfile(winkMs));
        }
        return list;
    }

    /**
     * Same shape as toWinkProfile, but with a VIEW activity and the admirer's incognito flag
     * copied in.
     */
    public static Profile toAdmirerProfile(AdmirerMs admirerMs) {
        Profile profile = application.getUserManager().createProfile();
        profile.setId(admirerMs.getSender());

        ProfileActivity activity = new ProfileActivity();
        activity.setAction(ProfileActivity.Action.VIEW);
        activity.setType(ProfileActivity.Type.INCOMING);
        activity.setIsNew(true);
        activity.setTime(String.valueOf(admirerMs.getTime() * 1000L));
        activity.setIncognito(admirerMs.getIncognito());
        profile.setActivity(activity);

        return profile;
    }

    public static List<Profile> toAdmirerProfiles(List<AdmirerMs> admirerMsList) {
        List<Profile> list = new ArrayList<Profile>();
        if (admirerMsList == null || admirerMsList.size() == 0) {
            return list;
        }
        for (AdmirerMs admirerMs : admirerMsList) {
            list.add(toAdmirerProfile(admirerMs));
        }
        return list;
    }

    /**
     * Photo-only results are always requested. Search-all overrides the online and new-member
     * filters: with searchAll true and isOnline true, online is still false.
     */
    public static SearchDataMs toSearchDataMs(SearchData searchData) {
        SearchDataMs searchDataMs = new SearchDataMs();
        searchDataMs.setGender(searchData.getGender());
        searchDataMs.setCountryCode(searchData.getCountryCode());
        searchDataMs.setLocation(searchData.getLocation());
        searchDataMs.setStartAge(searchData.getStartAge());
        searchDataMs.setEndAge(searchData.getEndAge());
        searchDataMs.setWithPhoto(true);
        if (searchData.isSearchAll()) {
            searchDataMs.setOnline(false);
            searchDataMs.setNewMembers(false);
        } else {
            searchDataMs.setOnline(searchData.isOnline());
            searchDataMs.setNewMembers(searchData.isOnlyNew());
        }
        searchDataMs.setDistance(searchData.getDistance());

        return searchDataMs;
    }

    /**
     * The email serves as both the login and emailOrPhone; the user key is carried over.
     */
    public static LoginData toLoginData(LoginDataMs loginDataMs) {
        LoginData loginData = new LoginData();
        loginData.setLogin(loginDataMs.getEmail());
        loginData.setPassword(loginDataMs.getPassword());
        loginData.setEmailOrPhone(loginDataMs.getEmail());
        loginData.setUserKey(loginDataMs.getUserKey());

        return loginData;
    }

    /**
     * The recipient is copied the same way for every folder. For INBOX the sender is the supplied
     * own profile. For any other folder, a bare profile from the user manager carries just the
     * sender id. Server seconds are multiplied by 1000L to build the Date, and read is the inverse
     * of unread.
     */
    public static MailMessagePhoenix toMailMessagePhoenix(MailMessageMs mail, Profile myProfile) {
        MailMessagePhoenix mailMessagePhoenix = new MailMessagePhoenix();
        mailMessagePhoenix.setId(mail.getId());
        if (mail.getMailFolder() == MailMessageMs.MailFolder.INBOX) {
            mailMessagePhoenix.setTo(mail.getRecipient());
            mailMessagePhoenix.setFrom(myProfile);
        } else {
            mailMessagePhoenix.setTo(mail.getRecipient());
            Profile from = application.getUserManager().createProfile();
            from.setId(mail.getSender());
            mailMessagePhoenix.setFrom(from);
        }
        mailMessagePhoenix.setTime(new Date(mail.getTime() * 1000L));
        mailMessagePhoenix.setMessage(mail.getBody());
        mailMessagePhoenix.setSubject(mail.getSubject());
        mailMessagePhoenix.setMessageType(toMailType(mail.getType()));
        mailMessagePhoenix.setRead(!mail.isUnread());
        return mailMessagePhoenix;
    }

    /**
     * Maps each API mail type one to one; DEFAULT and any value not listed both map to DEFAULT.
     */
    private static MailType toMailType(MailMessageMs.MailType mailType) {
        switch (mailType) {
            case AUTO_REPLY:
                return MailType.AUTO_REPLY;
            case FLIRTCAST:
                return MailType.FLIRTCAST;
            case FROM_ADMIN:
                return MailType.FROM_ADMIN;
            case ICE_BREAKER:
                return MailType.ICE_BREAKER;
            case WINK:
                return MailType.WINK;
            case PROMO:
                return MailType.PROMO;
            case DEFAULT:
            default:
                return MailType.DEFAULT;
        }
    }

    /**
     * Reverse of toMailMessagePhoenix, working from the app's MailMessage with raw sender and
     * recipient ids instead of profiles.
     */
    public static MailMessageMs toMailMessageMs(MailMessage mailMessage) {
        MailMessageMs mailMessageMs = new MailMessageMs();
        mailMessageMs.setId(mailMessage.getId());
        mailMessageMs.setSender(mailMessage.getSenderId());
        mailMessageMs.setRecipient(mailMessage.getRecipientId());
        // milliseconds to seconds before narrowing to int
        mailMessageMs.setTime((int) (mailMessage.getTime() / 1000));
        mailMessageMs.setBody(mailMessage.getBody());
        mailMessageMs.setSubject(mailMessage.getSubject());
        mailMessageMs.setFromAdmin(mailMessage.isFromAdmin());
        mailMessageMs.setUnread(mailMessage.isUnread());
        mailMessageMs.setReplyId(mailMessage.getReplyId());

        // INBOX is the starting value, so any folder other than SENT or TRASH is stored as INBOX.
        MailMessageMs.MailFolder mailFolder = MailMessageMs.MailFolder.INBOX;
        switch (mailMessage.getFolder()) {
            case INBOX:
                mailFolder = MailMessageMs.MailFolder.INBOX;
                break;
            case SENT:
                mailFolder = MailMessageMs.MailFolder.SENT;
                break;
            case TRASH:
                mailFolder = MailMessageMs.MailFolder.TRASH;
                break;
        }
        mailMessageMs.setMailFolder(mailFolder);

        // DEFAULT is the starting value, so any type not listed keeps DEFAULT.
        MailMessageMs.MailType mailType = MailMessageMs.MailType.DEFAULT;
        switch (mailMessage.getType()) {
            case DEFAULT:
                mailType = MailMessageMs.MailType.DEFAULT;
                break;
            case AUTO_REPLY:
                mailType = MailMessageMs.MailType.AUTO_REPLY;
                break;
            case FLIRTCAST:
                mailType = MailMessageMs.MailType.FLIRTCAST;
                break;
            case FROM_ADMIN:
                mailType = MailMessageMs.MailType.FROM_ADMIN;
                break;
            case ICE_BREAKER:
                mailType = MailMessageMs.MailType.ICE_BREAKER;
                break;
            case PROMO:
                mailType = MailMessageMs.MailType.PROMO;
                break;
            case WINK:
                mailType = MailMessageMs.MailType.WINK;
                break;
        }
        mailMessageMs.setType(mailType);

        return mailMessageMs;
    }

    public static LocationEntry toLocationEntry(CountryMs countryMs) {
        LocationEntry entry = new LocationEntry();
        // The country code becomes the entry key and the country name its display location.
        entry.setKey(countryMs.getCode());
        entry.setLocation(countryMs.getName());
        return entry;
    }

    /**
     * Converts each country in order; an empty input gives an empty list.
     */
    public static List<LocationEntry> toLocationEntries(List<CountryMs> countriesMs) {
        List<LocationEntry> entries = new ArrayList<>();
        for (CountryMs countryMs : countriesMs) {
            entries.add(toLocationEntry(countryMs));
        }
        return entries;
    }

}
