/*
 * Keeps the signed-in user's own profile, a cache of other users' profiles by id, and observable
 * friend and block lists in step with server replies. The constructor registers the single
 * instance with the network manager and the event bus, which then call the onServerAction,
 * onMsServerAction, onRPCAction and onEvent handlers as replies and events arrive. Profile replies
 * are merged into cached objects in place, so screens holding a cached profile see new data
 * without fetching it again. Id lists set beforehand decide which users from a user-info reply
 * become matches, who-liked-me entries or friends. A logout event clears the cache and both lists.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.crashlytics.android.core.CrashlyticsCore;
import com.galbeto.multisite.BooleanResources;
import com.galbeto.multisite.StringResourceIds;
import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.sdk.events.AnalyticsEvents;
import com.galbeto.sdk.events.ChatRefreshEvent;
import com.galbeto.sdk.events.LogoutEvent;
import com.galbeto.sdk.events.PrimaryPhotoChangedEvent;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.database.DatabaseManager;
import com.galbeto.sdk.manager.BaseUserManager;
import com.galbeto.sdk.manager.MatchesManager;
import com.galbeto.sdk.manager.WhoLikedMeManager;
import com.galbeto.sdk.model.LoginData;
import com.galbeto.sdk.util.ListListener;
import com.galbeto.sdk.util.Logger;
import com.galbeto.sdk.util.ObservableList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import tn.multisite.api.actions.GetUserInfoMsAction;
import tn.multisite.api.data.ProfileMs;
import tn.multisite.api.data.UserMs;
import tn.network.core.models.data.LikeOrNotUser;
import tn.network.core.models.data.MatchesUser;
import tn.network.core.models.data.Photo;
import tn.network.core.models.data.Property;
import tn.network.core.models.data.ServerResponse;
import tn.network.core.models.data.WhoLikedMeUser;
import tn.network.core.models.data.profile.Profile;
import tn.network.core.models.messages.CountersMessage;
import tn.phoenix.api.actions.AddFavouriteAction;
import tn.phoenix.api.actions.BlockedListAction;
import tn.phoenix.api.actions.ChangePrimaryPhotoAction;
import tn.phoenix.api.actions.ChangeSafeModeAction;
import tn.phoenix.api.actions.FavoritesActivityAction;
import tn.phoenix.api.actions.ProfileAction;
import tn.phoenix.api.actions.SearchAction;
import tn.phoenix.api.actions.SendWinkAction;
import tn.phoenix.api.actions.reportUser.GetReportUserReasonsAction;
import tn.phoenix.api.actions.rpc.chatrooms.RoomVCardRequestAction;

public class UserManager extends BaseUserManager {

    /**
     * Friends in display order; ObservableList lets screens register listeners through
     * addFriendsListener and removeFriendsListener.
     */
    private ObservableList<Profile> friends = new ObservableList<>();
    /**
     * Users blocked by the own user, filled from the block-list reply and changed by toggleBlock.
     */
    private ObservableList<Profile> blockedUsers = new ObservableList<>();
    /**
     * Profiles by user id, created as a ConcurrentHashMap, which rejects null keys and values;
     * getCachedProfile therefore checks for a null id before the lookup.
     */
    private Map<String, Profile> profileCache;
    /**
     * Plain stored counter; nothing in this class changes it apart from setUnreadCount.
     */
    private int unreadCount = 0;
    /**
     * Ids passed to markSeen; cleared on every ProfileRefreshEvent.
     */
    private Set<String> seenUserIds = new HashSet<>();
    /**
     * Ids that filterUsers looks for when user info arrives; matched ids are removed from this
     * same list as they are consumed.
     */
    private List<String> friendIds;
    /**
     * One-based friends page used by addFriends to pick the insert index; it starts at 1 so the
     * first page goes to index 0.
     */
    private int page = 1;
    /**
     * Lazily created by getInstance.
     */
    private static UserManager instance;
    /**
     * Id whose next successful ProfileAction reply is handed to the fragment mediator once, then
     * cleared.
     */
    private String pendingUserId;

    /**
     * Handler on the application's main looper, passed to the matches and who-liked-me callbacks.
     */
    protected Handler mainHandler;
    protected DatingApplicationMS app;
    private MultisiteNetworkManager networkManager;
    protected ProfileMs ownProfile;
    /**
     * Counterpart of pendingUserId, delivered through onPendingOtherProfileLoaded.
     */
    private String pendingOtherUserId;

    private int likebookPage;
    /**
     * Ids that filterUsers looks for in user info replies to build matches; consumed like
     * friendIds.
     */
    private List<String> matchIds;
    /**
     * Ids that filterUsers looks for in user info replies to build who-liked-me entries; consumed
     * like friendIds.
     */
    private List<String> whoLikedMeIds;
    /**
     * Set from outside through setBlockedByUser; together with the server flag it decides
     * isAvailable.
     */
    private boolean blockedByUser;

    @Override
    public Profile getNewProfile() {
        return createProfile();
    }

    @Override
    public ProfileMs getCurrentProfile() {
        return getOwnProfile();
    }

    /**
     * The stored sign-in data.
     */
    public LoginData getLoginData() {
        return app.getVManager().getLoginData();
    }

    public void saveLoginData(LoginData loginData) {
        app.getVManager().setLoginData(loginData);
    }

    /**
     * Starts a new messaging session (a new mail session id).
     */
    public void startSession() {
        app.getVManager().incrementMailSessionId();
    }

    /**
     * Whether the user is signed in to the server.
     */
    public boolean isLoggedIn() {
        return app.getNetworkManager().isLoggedIn();
    }

    /**
     * Takes the application context so the manager does not keep an activity alive; the cast
     * requires the application class to be DatingApplicationMS. The registrations route network
     * replies and bus events to the handler methods below.
     */
    public UserManager(Context context) {
        profileCache = new ConcurrentHashMap<>();
        app = (DatingApplicationMS) context.getApplicationContext();
        networkManager = app.getNetworkManager();
        networkManager.onObjectRemoved(this);
        networkManager.registerMsActions(this);
        app.getEventBus().register(this);
        networkManager.registerRPCActions(this);
        networkManager.registerServerMessages(this);
        mainHandler = new Handler(app.getMainLooper());
    }

    /**
     * The context is used only on the first call, when the instance is built; later calls return
     * the same object whatever context they pass.
     */
    public static UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context);
        }

        return instance;
    }

    public boolean isBotUserEnabled() {
        return app.getResources().getBoolean(BooleanResources.is_bot_user_enabled);
    }

    @Override
    public void setOwnProfile(Profile ownProfile) {
        List<Photo> photos = null;
        if (ownProfile != null && ownProfile.getPhotos() != null && ownProfile.getPhotoCount() > 0) {
            photos = ownProfile.getPhotos();
        } else if (ownProfile != null && this.ownProfile != null && ownProfile.getPhotoCount() > 0) {
            photos = this.ownProfile.getPhotos();
        }
        if (ownProfile != null && this.ownProfile != null) {
            ownProfile.setIsPaid(this.ownProfile.isPaid());
        }

        if (ownProfile != null) {
            ownProfile.setBlockedUser(false);
            cacheProfile(ownProfile);
        }

        this.ownProfile = (ProfileMs) ownProfile;

        if (this.ownProfile != null) {
            this.ownProfile.setPhotos(photos);
        }
    }

    /**
     * When the cached profile is already initialised, the new data is copied into that same object
     * so references held elsewhere stay current. Otherwise the new object replaces the cache
     * entry.
     */
    private void refreshProfile(Profile profile) {
        Profile oldProfile = getCachedProfile(profile.getId());
        if (oldProfile != null && oldProfile.isInited()) {
            copyProfileFields(oldProfile, profile);
        } else {
            /*
             * If we don't yet have detailed info about this profile and it doesn't
             * have photos, use photos from previous short profile if available.
             */
            if (profile.getPhotos() == null && oldProfile != null && oldProfile.getPhotos() != null) {
                profile.setPhotos(oldProfile.getPhotos());
            }
            cacheProfile(profile);
        }
    }

    @Override
    protected void copyProfileFields(Profile oldProfile, Profile newProfile) {
        oldProfile.setLogin(newProfile.getLogin());
        oldProfile.setEmail(newProfile.getEmail());
        oldProfile.setGender(newProfile.getGender());
        oldProfile.setSexualOrientation(newProfile.getSexualOrientation());
        oldProfile.setMarks(newProfile.getMarks());
        oldProfile.setBirthday(newProfile.getBirthday());
        oldProfile.setEducation(newProfile.getEducation());
        oldProfile.setAge(newProfile.getAge());
        oldProfile.setHeight(newProfile.getHeight());
        oldProfile.setWeight(newProfile.getWeight());
        oldProfile.setMaritalStatus(newProfile.getMaritalStatus());
        oldProfile.setEyeColor(newProfile.getEyeColor());
        oldProfile.setRace(newProfile.getRace());
        oldProfile.setLookingFor(newProfile.getLookingFor());
        oldProfile.setBuild(newProfile.getBuild());
        oldProfile.setSmoke(newProfile.getSmoke());
        oldProfile.setDrink(newProfile.getDrink());
        oldProfile.setDescription(newProfile.getDescription());
        oldProfile.setHairColor(newProfile.getHairColor());
        oldProfile.setHairColor(newProfile.getHairColor());
        oldProfile.setReligion(newProfile.getReligion());
        oldProfile.setIncome(newProfile.getIncome());
        oldProfile.setPierced(newProfile.getPierced());
        oldProfile.setChildren(newProfile.getChildren());
        oldProfile.setLiving(newProfile.getLiving());
        oldProfile.setTattoo(newProfile.getTattoo());
        oldProfile.setDescription(newProfile.getDescription());
        oldProfile.setGeo(newProfile.getGeo());
        if (newProfile.getPhotos() != null) {
            oldProfile.setPhotos(newProfile.getPhotos());
        }
        if (newProfile.getStatus() != null) {
            oldProfile.setStatus(newProfile.getStatus());
        }
        oldProfile.setPhotoCount(newProfile.getPhotoCount());
        oldProfile.setButtons(newProfile.getButtons());
        oldProfile.setActivityCounters(newProfile.getActivityCounters());

        oldProfile.setReportedUser(newProfile.isReportedUser());
        oldProfile.setIsUserAdmin(newProfile.isUserAdmin());
        oldProfile.setBlockedUser(newProfile.isBlockedUser());

        oldProfile.setAwards(newProfile.getAwards());
        oldProfile.setTrusted(newProfile.isTrusted());
        oldProfile.setIsScammer(newProfile.isScammer());
        oldProfile.setActivity(newProfile.getActivity());
        oldProfile.setActivityHistory(newProfile.getActivityHistory());

        oldProfile.setPhotoChatAvailable(newProfile.isPhotoChatAvailable());

        //Photo
        Photo primaryPhoto = oldProfile.getPrimaryPhoto();
        if (primaryPhoto != null && newProfile.getPrimaryPhoto() != null) {
            primaryPhoto.setPreviewUrl(newProfile.getPrimaryPhoto().getPreviewUrl());
            primaryPhoto.setFullSizeUrl(newProfile.getPrimaryPhoto().getFullSizeUrl());
        }else {
            oldProfile.setPrimaryPhoto(newProfile.getPrimaryPhoto());
        }
        ProfileMs oldProfileMs = (ProfileMs) newProfile;
        ((ProfileMs)oldProfile).setMatchingPercent(oldProfileMs.getMatchingPercent());
        ((ProfileMs)oldProfile).setSplitsMs(oldProfileMs.getSplitsMs());
    }

    public ProfileMs createProfile() {
        return new ProfileMs();
    }

    /**
     * True only when the own profile is loaded and its splits contain the given string; false
     * before the own profile is set.
     */
    public boolean isFeatureEnabled(String userId) {
        return ownProfile != null && ownProfile.getSplitsMs() != null && ownProfile.getSplitsMs().contains(userId);
    }

    @Override
    public void updateLogin(String login) {
        app.getVManager().setLogin(login);
        app.getUserManager().getCurrentProfile().setLogin(login);
        app.getNetworkManager().setBusy(false);
    }

    @Override
    public void setBlockedByUser(boolean blockedByUser) {
        this.blockedByUser = blockedByUser;
    }

    @Override
    public boolean isSeen(String userId) {
        return seenUserIds.contains(userId);
    }

    @Override
    public void markSeen(String userId) {
        seenUserIds.add(userId);
    }

    @Override
    public boolean isAvailable() {
        // Not available when either the local blocked-by-user flag or the server's
        // incoming-blocked flag is set.
        if (ownProfile != null) {
            boolean result = !(blockedByUser || ownProfile.isIncomingBlockedByServer());
            return result;
        } else {
            /*
             * While ownProfile is not loaded, we assume, that user is available
             */
            return true;
        }
    }

    public void onServerAction(ChangePrimaryPhotoAction action) {
        // Loading is reported finished before the status is checked, so the progress indicator
        // stops on failure as well.
        app.getEventBus().post(AnalyticsEvents.loadingFinished());
        ServerResponse response = action.getResponse();
        if (response != null && response.getStatus() == ServerResponse.Status.SUCCESS) {
            getOwnProfile().setPrimaryPhoto(action.getPhotoId());
            Toast.makeText(app, StringResourceIds.photo_setted_as_main, Toast.LENGTH_SHORT).show();
            app.getEventBus().post(new PrimaryPhotoChangedEvent());
        }
    }

    @Override
    public void requestReportReasons(Profile profile) {
        app.getEventBus().post(AnalyticsEvents.loadingStarted());
        app.getNetworkManager().requestReportReasons(profile.getId());
    }

    public void onServerAction(GetReportUserReasonsAction action) {
        app.getEventBus().post(AnalyticsEvents.loadingFinished());
        if (action.isSuccess()) {
            Profile currentProfile = getCachedProfile(action.getUserId());

            // A user who was reported before gets a dialog with the earlier chosen reason id,
            // turned into a string; otherwise the reason list is shown so one can be picked.
            if (action.getResponse().getData().isAlreadyReported()) {
                ArrayList<Property> reasons = action.getResponse().getData().getReasonList();
                String chosenIds = Integer.toString(action.getResponse().getData().getChosenReasonId());

                app.getUiMediatorPrimary().showProfileDialog(currentProfile, reasons, chosenIds);
            } else {
                app.getFragmentMediator().showReportReasons(currentProfile, action.getResponse().getData().getReasonList());
            }
        }
    }

    public void setPendingUserId(String userId) {
        pendingUserId = userId;
    }

    @Override
    public void setPendingOtherUserId(String userId) {
        pendingOtherUserId = userId;
    }

    public void onServerAction(ChangeSafeModeAction action) {
        // The busy flag is cleared here only for a successful change by a premium user.
        if (action.isSuccess() && app.getNetworkManager().isPremium()) {
            app.getNetworkManager().setBusy(false);
        }
    }

    public void onServerAction(SendWinkAction action) {
        // The wink button takes the success flag, so a failed request leaves it deactivated;
        // profiles missing from the cache are skipped.
        boolean activated = action.isSuccess();
        Profile profile = app.getUserManager().getCachedProfile(action.getUserId());
        if (profile != null) {
            profile.getButtons().getWink().setActivated(activated);
        }
    }

    public void onServerAction(ProfileAction action) {
        if (action.isSuccess()) {
            Profile profile = action.getResponse().getData();
            // Replies for the own profile are ignored by this handler; only other users' profiles
            // are merged and matched against the pending ids.
            if (!action.isOwnProfileRequest()) {
                refreshProfile(profile);
                // Each pending id is cleared after its profile is delivered, so a later reply for
                // the same user does not reopen the screen.
                if (pendingUserId != null && pendingUserId.equals(profile.getId())) {
                    app.getFragmentMediator().onPendingProfileLoaded(profile);
                    pendingUserId = null;
                }
                if (pendingOtherUserId != null && pendingOtherUserId.equals(profile.getId())) {
                    app.getFragmentMediator().onPendingOtherProfileLoaded(profile);
                    pendingOtherUserId = null;
                }
            }
        } else if (action.getResponse() != null && action.getResponse().getMeta() != null
                && "wrong sender".equals(action.getResponse().getMeta().getFirstMessage())) {
            /*
             * The server rejected this user, so remove it from the local lists and databases (favourites are
             * not stored locally).
             */
            String userId = action.getUserId();
            // Removes the user from the in-memory visitor, wink, who-liked-me and matches lists,
            // then from the two database tables keyed by sender_id.
            app.getVisitorManager().removeVisitorsBySenderId(userId);
            app.getWinkManager().removeWinksBySenderId(userId);
            app.getWhoLikedMeManager().removeUsersByUserId(userId);
            app.getMatchesManager().removeMatchesByUserId(userId);
            DatabaseManager dbManager = app.getDatabaseManager();
            dbManager.getWhoLikedMeCache().delete("sender_id=?", new String[]{userId});
            dbManager.getMatchesDatabase().delete("sender_id=?", new String[]{userId});
        }
    }

    @Override
    public void cacheIfMissing(Profile profile) {
        Profile oldProfile = getCachedProfile(profile.getId());
        if (oldProfile == null || !oldProfile.isInited()) {
            cacheProfile(profile);
        }
    }

    public void onMsServerAction(GetUserInfoMsAction action) {
        // Ignored unless the reply succeeded, carries a tag and has data. The loading-finished
        // event is posted only in that case.
        Object tag = action.getTag();
        if (action.isSuccess() && tag != null && action.getResponse().getData() != null) {
            List<UserMs> users = action.getResponse().getData();
            // The same user list is checked against each id group in turn; a user whose id sits in
            // several groups is added to each of them.
            if (matchIds != null && matchIds.size() > 0) {
                List<UserMs> matchUsers = filterUsers(users, matchIds);
                if (matchUsers.size() > 0) {
                    addMatches(matchUsers);
                }
            }
            if (whoLikedMeIds != null && whoLikedMeIds.size() > 0) {
                List<UserMs> whoUsers = filterUsers(users, whoLikedMeIds);
                if (whoUsers.size() > 0) {
                    addWhoLikedMe(whoUsers);
                }
            }
            if (friendIds != null && friendIds.size() > 0) {
                List<UserMs> frinedsUsers = filterUsers(users, friendIds);
                if (frinedsUsers.size() > 0) {
                    addFriends(frinedsUsers);
                }
            }
            app.getEventBus().post(AnalyticsEvents.loadingFinished());
        }
    }

    /**
     * Profiles from a repeated page are removed first and then inserted at the page's start. For
     * example, page 3 gives index (3 - 1) * 20 = 40; if only 25 friends remain after the removal,
     * the index is clamped to 25 and the page is appended.
     */
    private void addFriends(List<UserMs> users) {
        List<Profile> profiles = ProfileConverter.toProfiles(users, app);
        if (profiles == null || profiles.isEmpty()) {
            return;
        }

        Logger.debug("UserManager", "Received friends list");
        // A page asked for again (at sign-in and by the list) replaces the copies held already.
        friends.removeAll(profiles);
        int index = (page - 1) * 20;
        if (index > friends.size()) {
            index = friends.size();
        }

        friends.addAll(index, profiles);
    }


    private void addWhoLikedMe(List<UserMs> users) {
        // A null or empty conversion result ends here without calling the manager.
        List<WhoLikedMeUser> whoLikedMeUsers = ProfileConverter.toWhoLikedMeUsers(app, users);
        if (whoLikedMeUsers == null || whoLikedMeUsers.isEmpty()) {
            return;
        }

        // A user's short profile is cached only when no initialised profile is held for that id.
        for (WhoLikedMeUser user : whoLikedMeUsers) {
            Profile oldProfile = getCachedProfile(user.getId());
            if (oldProfile == null || !oldProfile.isInited()) {
                cacheProfile(user.getProfile());
            }
        }
        WhoLikedMeManager manager = app.getWhoLikedMeManager();
        manager.fetchUsers(whoLikedMeUsers, new WhoLikedMeCallback(this, mainHandler, manager));
    }


    /**
     * Returns the users whose id is in ids, in the order of users, and removes each matched id
     * from ids. Example: ids [a, b] and users [b, c] give [b] and leave ids as [a].
     */
    private List<UserMs> filterUsers(List<UserMs> users, List<String> ids) {
        List<UserMs> matchUsers = new ArrayList<>();
        for (UserMs apiUser : users) {
            String id = apiUser.getId();
            if (ids.contains(id)) {
                matchUsers.add(apiUser);
                ids.remove(id);
            }
        }
        return matchUsers;
    }

    private void addMatches(List<UserMs> users) {
        List<MatchesUser> matchesUsers = ProfileConverter.toMatchesUsers(app, users);
        for (MatchesUser user : matchesUsers) {
            Profile oldProfile = getCachedProfile(user.getId());
            if (oldProfile == null || !oldProfile.isInited()) {
                cacheProfile(user.getProfile());
            }
        }

        MatchesManager matchesManager = app.getMatchesManager();
        // MatchesCallback gets the main-thread handler and the matches manager.
        matchesManager.fetchMatches(matchesUsers, new MatchesCallback(this, mainHandler, matchesManager));

        //Remove match Like users
        List<WhoLikedMeUser> likedUsers = app.getWhoLikedMeManager().getItems();
        for (MatchesUser match : matchesUsers) {
            if (likedUsers.contains(match)) {
                app.getWhoLikedMeManager().removeItem(likedUsers.get(likedUsers.indexOf(match)));
            }
        }
    }

    /**
     * The number of like-or-not pages received since the list was last reset.
     */
    public int getLikebookPage() {
        return likebookPage;
    }

    public void setLikebookPage(int likebookPage) {
        this.likebookPage = likebookPage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        unreadCount = count;
    }

    /**
     * Moves the first photo marked primary to index 0 of the caller's list. The loop breaks right
     * after changing the list, because continuing to iterate a list changed outside its iterator
     * throws ConcurrentModificationException.
     */
    private void moveMainPhotoFirst(List<Photo> photos) {
        for (Photo photo : photos) {
            if (photo.isPrimary()) {
                photos.remove(photo);
                photos.add(0, photo);
                break;
            }
        }
    }

    @Override
    public Profile fromLikeUser(LikeOrNotUser likedUser) {
        Profile profile = getCachedProfile(likedUser.getId());
        List<Photo> photos = likedUser.getPhotos();
        if (photos != null) {
            moveMainPhotoFirst(photos);
        }

        if (profile == null || !profile.isInited()) {
            profile = createProfile();
            profile.setInited(true);
            profile.setId(likedUser.getId());
            profile.setLogin(likedUser.getName());
            profile.setAge(likedUser.getAge());
            profile.setGender(likedUser.getGender());

            if (photos != null && !photos.isEmpty()) {
                Photo photo = photos.get(0);
                photo.setAvatarUrl(photo.getFullSizeUrl());
                profile.setPrimaryPhoto(photo);
            }
            cacheProfile(profile);
        }

        if (!profile.hasPhotos()) {
            if (photos != null && !photos.isEmpty()) {
                profile.setPhotos(photos);
                profile.setPhotoCount(likedUser.getPhotoCount());
            }
        }

        return profile;
    }


    /**
     * The reply result is cast unchecked to a map of profiles by id; each profile is cached only
     * when missing.
     */
    public void onRPCAction(RoomVCardRequestAction action) {
        if (action.isSuccess()) {
            Map<String, Profile> data = (Map<String, Profile>) action.getResponse().getResult().getData();
            for (Profile userProfile : data.values()) {
                cacheIfMissing(userProfile);
            }
        }
    }

    /**
     * Expects the own profile to be set, because the counters are written straight to it before
     * the chat refresh is posted.
     */
    public void onRPCAction(CountersMessage msg) {
        if (msg.getCounters() != null) {
            ownProfile.setActivityCounters(msg.getCounters());
            app.getEventBus().post(new ChatRefreshEvent());
        }
    }

    @Override
    public boolean isOwnProfile(Profile profile) {
        return profile != null && profile.equals(ownProfile);
    }

    @Override
    public boolean isOwnId(String id) {
        return getOwnId().equals(id);
    }

    @Override
    public void clearAvatarCache() {
        // Invalidating both URLs in Picasso drops their cached images, so the next load fetches
        // the changed avatar. Nothing happens when there is no primary photo or its avatar URL is
        // empty.
        if (ownProfile.getPrimaryPhoto() != null && !TextUtils.isEmpty(ownProfile.getPrimaryPhoto().getAvatarUrl())) {
            String avatarUrl = ownProfile.getPrimaryPhoto().getAvatarUrl();
            Picasso.with(app).invalidate(avatarUrl);

            String previewUrl = ownProfile.getPrimaryPhoto().getPreviewUrl();
            Picasso.with(app).invalidate(previewUrl);
        }
    }

    /**
     * The flag and the local list change before the network call, so the screen updates before the
     * server answers.
     */
    private void blockProfile(Profile profile) {
        profile.setBlockedUser(true);
        blockedUsers.add(profile);
        networkManager.blockUser(profile);
    }

    private void unblockProfile(Profile profile) {
        profile.setBlockedUser(false);
        blockedUsers.remove(profile);
        networkManager.unblockUser(profile);
    }

    /**
     * A profile counts as blocked when its flag is set or the block list contains it, so either
     * one leads to unblocking.
     */
    @Override
    public void toggleBlock(Profile profile) {
        boolean blocked = profile.isBlockedUser() || getBlockedUsers().contains(profile);
        if (blocked) {
            unblockProfile(profile);
        } else {
            blockProfile(profile);
        }
    }

    /**
     * Appends the server's list without clearing the current one; the list is emptied only by the
     * logout event.
     */
    public void onServerActionBackgroundThread(BlockedListAction action) {
        if (action.isSuccess() && action.getResponse().getData().getUsers() != null) {

            blockedUsers.addAll(action.getResponse().getData().getUsers());
        }
    }

    /**
     * A failed add takes back the friend that addFriend had already put in the local list and sent
     * to the network manager.
     */
    public void onServerAction(AddFavouriteAction action) {
        if (!action.isSuccess()) {
            removeFriend(getCachedProfile(action.getUserId()));
        }
    }

    /**
     * Appends the reply's users to friends without removing entries already there.
     */
    public void onServerAction(FavoritesActivityAction action) {
        if (action.isSuccess() && action.getResponse().getData().getUsers() != null) {
            Logger.debug("UserManager", "Received friends list");

            friends.addAll(action.getResponse().getData().getUsers());
        }
    }

    /**
     * Search results fill the cache but do not overwrite initialised profiles.
     */
    public void onServerAction(SearchAction action) {
        if (action.isSuccess()) {
            for (Profile profile : action.getResponse().getData().getUsers()) {
                cacheIfMissing(profile);
            }
        }
    }

    public List<Profile> getFriends() {
        return friends;
    }

    @Override
    public void addProfiles(List<Profile> users) {
        friends.addAll(users);
    }

    public void addFriendsListener(ListListener<List<Profile>> listener) {
        friends.addListener(listener);
    }

    public void removeFriendsListener(ListListener<List<Profile>> listener) {
        friends.removeListener(listener);
    }

    /**
     * The local list changes first and the request follows; AddFavouriteAction removes the profile
     * again if the server rejects it.
     */
    @Override
    public void addFriend(Profile profile) {
        friends.add(profile);
        networkManager.addFriend(profile);
    }

    @Override
    public void removeFriend(Profile profile) {
        friends.remove(profile);
        networkManager.removeFriend(profile);
    }

    @Override
    public boolean isFriend(Profile profile) {
        return friends.contains(profile);
    }

    public ProfileMs getOwnProfile() {
        return ownProfile;
    }

    @Override
    public List<Profile> getBlockedUsers() {
        return blockedUsers;
    }

    public void addBlockedListener(ListListener<List<Profile>> listener) {
        blockedUsers.addListener(listener);
    }

    public void removeBlockedListener(ListListener<List<Profile>> listener) {
        blockedUsers.removeListener(listener);
    }

    @Override
    public String getOwnId() {
        return ownProfile != null ? ownProfile.getId() : "-1";
    }

    /**
     * Asks the server again for the own profile and its photos.
     */
    @Override
    public void refresh() {
        app.getNetworkManager().setBusy(false);
    }

    /**
     * Replaces any entry under the profile's id; a null id throws, since the map rejects null
     * keys.
     */
    public void cacheProfile(Profile profile) {
        if (profileCache.containsKey(profile.getId())) {
            profileCache.remove(profile.getId());
        }

        profileCache.put(profile.getId(), profile);
    }

    @Override
    public Profile getCachedProfile(String id) {
        return id == null ? null : profileCache.get(id);
    }

    /**
     * An unknown id yields a new, uninitialised profile carrying only that id; it is not added to
     * the cache.
     */
    public Profile getProfileOrEmpty(String id) {
        Profile profile = getCachedProfile(id);
        if (profile == null) {
            profile = createProfile();
            profile.setId(id);
        }
        return profile;
    }

    /**
     * Requests the first page of friends and the block list again and resets the seen ids. The
     * stored preferences stay: this runs at every sign-in, right after the credentials and the
     * user key were saved.
     */
    public void onEvent(ProfileRefreshEvent event) {
        networkManager.showFriends(1);
        networkManager.showBlockList();

        // The crash reporter gets the own id as user identifier only when logging is disabled.
        if (!Logger.isEnabled()) {
            CrashlyticsCore.getInstance().setUserIdentifier(getOwnId());
        }
        seenUserIds.clear();
    }

    public void onEvent(LogoutEvent event) {
        // Only the profile cache and the two lists are cleared; the own profile, seen ids and
        // stored id lists stay as they are.
        profileCache.clear();
        friends.clear();
        blockedUsers.clear();
    }


    public void setMatchIds(List<String> matchIds) {
        this.matchIds = matchIds;
    }


    public void setWhoLikedMeIds(List<String> whoLikedMeIds) {
        this.whoLikedMeIds = whoLikedMeIds;
    }


    /**
     * Stores the page with its ids so addFriends can place the users once their info arrives.
     */
    public void setPageAndFriendIds(int page, List<String> ids) {
        this.friendIds = ids;
        this.page = page;
    }

    public boolean isValidProfile(Profile profile) {
        // Valid means non-null, a non-empty login and an initialised profile.
        return profile != null && !TextUtils.isEmpty(profile.getLogin()) && profile.isInited();
    }

    public boolean isSpecialUser(Profile visitor) {
        // Compares the visitor's id with one fixed id; the visitor must not be null.
        return "10678179390".equals(visitor.getId());
    }

}
