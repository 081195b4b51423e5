/*
 * Opens a chat with the sender once UserRelatedPushHandler has resolved the sender's profile. If
 * the notification carries no sender id, it shows the private chats list instead.
 */
package com.galbeto.sdk.gcm;

import tn.network.core.models.data.profile.Profile;

/**
 * Handles push messages for a new mail
 */
public class MailPushHandler extends UserRelatedPushHandler{
    private final String actionName = "ShowMailPushMessage";

    public MailPushHandler(int requestFlags, int intentFlags, String action) {
        super(requestFlags, intentFlags, action);
    }

    @Override
    protected void onProfileLoaded(Profile profile) {
        // The profile may hold only an id if the server load left nothing in the profile cache.
        app.getFragmentMediator().openChat(profile);
    }

    @Override
    protected void onProfileMissing() {
        app.getFragmentMediator().showPrivateChats();
    }

    @Override
    protected String getActionName() {
        return actionName;
    }
}
