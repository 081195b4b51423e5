package com.galbeto.sdk.gcm;

import android.content.Context;
import android.content.Intent;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;

import tn.network.core.models.data.profile.Profile;
import tn.phoenix.api.actions.ProfileAction;

public abstract class UserRelatedPushHandler extends NotificationReceiver {

    /**
     * Holds a single id. A second handle call before the first response arrives overwrites it, and
     * the earlier user's ProfileAction is then ignored.
     */
    protected String pendingUserId;
    /**
     * Assigned in handle, so showProfile and onServerAction depend on handle having run first.
     */
    protected DatingApplication app;

    public UserRelatedPushHandler(int requestFlags, int intentFlags, String action) {
        super(requestFlags, intentFlags, action);
    }

    protected abstract void onProfileLoaded(Profile profile);
    protected abstract void onProfileMissing();
    protected abstract String getActionName();

    @Override
    public void handle(Context context, Intent intent) {
        app = (DatingApplication) context.getApplicationContext();

        String userId = intent.getStringExtra(app.getPushManager().senderKey());
        if (userId == null) {
            onProfileMissing();
        } else {
            Profile profile = app.getUserManager().getCachedProfile(userId);
            if(profile == null) {
                // wait for the profile to be loaded from the server
                app.getNetworkManager().sendActionWithFallbacks(this, ProfileAction.class);
                // Set before requestUserInfo so that a reply matching this id is recognised in
                // onServerAction.
                pendingUserId = userId;
                app.getNetworkManager().requestUserInfo(userId, "UserRelatedPushMessage.handle");
            } else {
                onProfileLoaded(profile);
            }
            // Logged only when a sender id is present.
            Logger.log(getActionName(), "ShowUserProfilePushMessage: handle " + userId);
        }
    }

    protected void showProfile(Profile profile) {
        Logger.log(getActionName(), "=== Process user profile notification ===");
        app.getFragmentMediator().showUserProfile(profile);
    }

    public void onServerAction(ProfileAction action) {
        // ProfileActions for any other user id are ignored.
        if(action.getUserId().equals(pendingUserId)) {
            app.getNetworkManager().sendAction(this, ProfileAction.class);
            Profile profile = app.getUserManager().getCachedProfile(pendingUserId);
            // If the load put nothing in the cache, the subclass still gets a non-null profile
            // that carries only the id.
            onProfileLoaded(profile != null ? profile : createEmptyProfile(pendingUserId));
        }
    }

    private Profile createEmptyProfile(String profileId) {
        // The profile comes from the user manager, so its concrete type matches the profiles the
        // rest of the app uses.
        Profile profile = app.getUserManager().createProfile();
        profile.setId(profileId);
        return profile;
    }

}
