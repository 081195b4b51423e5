package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;

/**
 * The chat mate's entry in the conversations table was looked up.
 */
class ProfileLoadCallback extends FragmentCallback<Boolean> {

    final ActivePrivateChatFragment chat;

    ProfileLoadCallback(ActivePrivateChatFragment chat, Fragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<Boolean> data) {
        if (chat.chatMate != null) {
            chat.onProfileLoaded(chat.chatMate.getId());
        }
    }
}
