/*
 * Shows the sender's profile for a profile notification, or falls back to the home screen when no
 * sender id is present.
 */
package com.galbeto.sdk.gcm;

import tn.network.core.models.data.profile.Profile;

public class UserProfilePushHandler extends UserRelatedPushHandler {
    private final String actionName = "ShowUserProfilePushMessage";

    public UserProfilePushHandler(NotificationConfig config, int requestFlags, int intentFlags, String action) {
        super(requestFlags, intentFlags, action);
    }

    @Override
    protected void onProfileLoaded(Profile profile) {
        showProfile(profile);
    }

    @Override
    protected void onProfileMissing() {
        // Reached when the intent has no sender id extra.
        app.getFragmentMediator().showHome();
    }

    @Override
    protected String getActionName() {
        return actionName;
    }
}
