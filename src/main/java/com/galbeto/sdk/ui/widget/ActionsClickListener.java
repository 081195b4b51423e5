/*
 * Routes taps on a UserActionsView's chat, wink and favourite buttons to the owner's matching
 * handler, first refusing any action with a short toast when the shown profile is blocked.
 */
package com.galbeto.sdk.ui.widget;

import android.view.View;
import android.widget.Toast;

import com.galbeto.sdk.StringIds;

class ActionsClickListener implements View.OnClickListener {
    final UserActionsView owner;

    ActionsClickListener(UserActionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Blocked means the profile flags itself so or the user manager's blocked list contains
        // it.
        if ((owner.profile != null && owner.profile.isBlockedUser()) || owner.app.getUserManager().getBlockedUsers().contains(owner.profile)) {
            Toast.makeText(owner.app, StringIds.error_message_cannot_perform_action_for_a_blocked_user, Toast.LENGTH_SHORT).show();
        } else {
            if (v.equals(owner.chatButton)) {
                owner.onChatClicked(v);
            } else if (v.equals(owner.winkButton)) {
                owner.onWinkClicked(v);
            } else if (v.equals(owner.favouriteButton)) {
                owner.onFavouriteClicked(v);
            }
        }
    }
}
