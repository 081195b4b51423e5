package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.ui.communications.PrivateChatAdapter;

/**
 * Whether the user chose to always see the chat mate's photos: the private chat then loads them.
 */
class OpenPhotosCallback extends FragmentCallback<Boolean> {

    final ActivePrivateChatFragment chat;

    OpenPhotosCallback(ActivePrivateChatFragment chat, Fragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<Boolean> data) {
        if (Boolean.TRUE.equals(data.value) && chat.adapter != null) {
            ((PrivateChatAdapter) chat.adapter).setLoadImages(true);
        }
    }
}
