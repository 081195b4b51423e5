/*
 * Click handler for chat avatar views: the clicked view must be a ChatMessageUserAvatar, and its
 * profile, if it has one, is opened through the fragment's navigator.
 */
package com.galbeto.multisite.ui.chat;

import android.view.View;

import com.galbeto.sdk.ui.widget.communication.ChatMessageUserAvatar;

import tn.network.core.models.data.profile.Profile;

class AvatarClickListener implements View.OnClickListener  {
    final ActiveChatBaseFragment fragment;

    AvatarClickListener(ActiveChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChatMessageUserAvatar userAvatar = (ChatMessageUserAvatar) v;
        Profile user = userAvatar.getProfile();
        if (user != null) {
            fragment.getNavigator().showProfile(user);
        }
    }
}
