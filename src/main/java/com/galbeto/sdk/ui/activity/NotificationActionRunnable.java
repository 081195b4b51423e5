/*
 * Carries out the action named by a notification intent's "notification_action" extra when
 * MainActivity runs its pending action. Like, wink and visitor actions each pass the profile-id
 * extra to showMessage, and the activities action shows the activities screen. A mail action with
 * no message refreshes the content; with a message, it shows the sender's profile if it is already
 * known and otherwise requests it.
 */
package com.galbeto.sdk.ui.activity;

import android.content.Intent;

import com.galbeto.sdk.model.MailMessage;

import tn.network.core.models.data.profile.Profile;

class NotificationActionRunnable implements Runnable {
    final MainActivity activity;
    final Intent intent;

    NotificationActionRunnable(final MainActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getStringExtra("notification_action");
        // An action value that matches none of the branches does nothing.
        if (action.equals("action_like")) {
            String profileId = intent.getStringExtra(Profile.class.getName());
            activity.app.getFragmentMediator().showMessage(profileId);
        } else if (action.equals("action_mail")) {
            MailMessage msg = intent.getParcelableExtra(MailMessage.class.getName());
            if (msg == null) {
                activity.app.getFragmentMediator().refreshContent();
            } else {
                String otherItemId = msg.getSenderId();
                Profile otherUser = activity.app.getUserManager().findProfile(otherItemId);
                if (otherUser != null) {
                    activity.app.getFragmentMediator().updateProfile(otherUser);
                } else {
                    // When the sender is not known locally, a profile request and a user-info
                    // request both go out under the same tag; nothing is shown here.
                    activity.app.getNetworkManager().requestProfile(otherItemId, "MainActivity.MailUser");
                    activity.app.getNetworkManager().requestUserInfoWithBanner(otherItemId, "MainActivity.MailUser");
                }
            }
        } else if (action.equals("action_wink")) {
            String profileId = intent.getStringExtra(Profile.class.getName());
            activity.app.getFragmentMediator().showMessage(profileId);
        } else if (action.equals("action_visitor")) {
            String profileId = intent.getStringExtra(Profile.class.getName());
            activity.app.getFragmentMediator().showMessage(profileId);
        } else if (action.equals("action_activities")) {
            activity.app.getFragmentMediator().showActivities();
        }
    }
}
