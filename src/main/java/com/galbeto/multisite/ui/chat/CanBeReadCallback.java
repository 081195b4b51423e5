package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.ui.communications.PrivateChatAdapter;

/**
 * Whether the photos of this conversation may be shown (stored per chat mate): the adapter loads
 * the images only then.
 */
class CanBeReadCallback extends FragmentCallback<Boolean> {

    private final ActivePrivateChatFragment chat;

    CanBeReadCallback(ActivePrivateChatFragment chat, Fragment fragment) {
        super(fragment);
        this.chat = chat;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<Boolean> data) {
        ((PrivateChatAdapter) chat.adapter).setLoadImages(Boolean.TRUE.equals(data.value));
    }
}
