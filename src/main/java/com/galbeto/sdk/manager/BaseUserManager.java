package com.galbeto.sdk.manager;

import com.galbeto.sdk.model.LoginData;
import java.util.List;

import tn.network.core.models.data.LikeOrNotUser;
import tn.network.core.models.data.profile.Profile;

/**
 * Holds the own profile, the profiles known to the app, the favourites and the blocked users. The
 * app's user manager supplies the storage; the other names callers use for the same things are
 * answered here from it.
 */
public abstract class BaseUserManager {

    public abstract Profile createProfile();

    public abstract Profile getNewProfile();

    public abstract Profile getCurrentProfile();

    public abstract Profile getOwnProfile();

    public abstract void setOwnProfile(Profile ownProfile);

    protected abstract void copyProfileFields(Profile oldProfile, Profile newProfile);

    public abstract String getOwnId();

    public abstract boolean isOwnId(String id);

    public abstract boolean isOwnProfile(Profile profile);

    public abstract void updateLogin(String login);

    public abstract void setBlockedByUser(boolean blockedByUser);

    public abstract boolean isAvailable();

    public abstract boolean isSeen(String userId);

    public abstract void markSeen(String userId);

    public abstract void requestReportReasons(Profile profile);

    public abstract void setPendingOtherUserId(String userId);

    public abstract Profile getCachedProfile(String id);

    public abstract void cacheProfile(Profile profile);

    public abstract void refresh();

    public abstract void cacheIfMissing(Profile profile);

    public abstract Profile fromLikeUser(LikeOrNotUser likedUser);

    public abstract void clearAvatarCache();

    public abstract void toggleBlock(Profile profile);

    public abstract List<Profile> getBlockedUsers();

    public abstract void addProfiles(List<Profile> users);

    public abstract void addFriend(Profile profile);

    public abstract void removeFriend(Profile profile);

    public abstract boolean isFriend(Profile profile);

    public abstract boolean isLoggedIn();

    public abstract void saveLoginData(LoginData loginData);

    /**
     * Whether all photos of the profile are shown unblurred to a user who has not paid: the own
     * profile's are.
     */
    public boolean isProfileUnlocked(Profile profile) {
        return isOwnProfile(profile);
    }

    public Profile getCurrentUser() {
        return getCurrentProfile();
    }

    public String getCurrentUserId() {
        return getOwnId();
    }

    public boolean hasCurrentUser() {
        return getCurrentProfile() != null;
    }

    public boolean isCurrentUser(String id) {
        return isOwnId(id);
    }

    public boolean isCurrentUser(Profile profile) {
        return isOwnProfile(profile);
    }

    public boolean isSelf(Profile profile) {
        return isOwnProfile(profile);
    }

    public boolean isSelfProfile(Profile profile) {
        return isOwnProfile(profile);
    }

    public void setCurrentProfile(Profile profile) {
        setOwnProfile(profile);
    }

    public Profile getProfile(String id) {
        return getCachedProfile(id);
    }

    public Profile getProfileById(String id) {
        return getCachedProfile(id);
    }

    public Profile getStoredProfile(String id) {
        return getCachedProfile(id);
    }

    public Profile findProfile(String id) {
        return getCachedProfile(id);
    }

    public Profile getUpdatedProfile(Profile profile) {
        return getCachedProfile(profile.getId());
    }

    public Profile toProfile(LikeOrNotUser likedUser) {
        return fromLikeUser(likedUser);
    }

    public boolean isFavourite(Profile profile) {
        return isFriend(profile);
    }

    public void addToFavourites(Profile profile) {
        addFriend(profile);
    }

    public void removeFromFavourites(Profile profile) {
        removeFriend(profile);
    }

    public void addFavorite(Profile profile) {
        addFriend(profile);
    }

    public void removeFavorite(Profile profile) {
        removeFriend(profile);
    }

    public void blockUser(Profile profile) {
        toggleBlock(profile);
    }

    public Profile newProfile() {
        return createProfile();
    }

    public void setBlockIncoming(boolean blockIncoming) {
        setBlockedByUser(blockIncoming);
    }

    public void updateScreenName(String screenName) {
        updateLogin(screenName);
    }
}
