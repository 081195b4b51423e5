package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.ui.communications.PrivateChatAdapter;

/**
 * Whether the user chose to always see the chat mate's photos: the private chat then loads them;
 * the chat photo pager ticks its checkbox and uncovers the photos.
 */
class OpenPhotosCallback extends FragmentCallback<Boolean> {

    final ActivePrivateChatFragment chat;
    final ActiveChatPhotosFragment photos;

    OpenPhotosCallback(ActivePrivateChatFragment chat, Fragment fragment) {
        super(fragment);
        this.chat = chat;
        this.photos = null;
    }

    OpenPhotosCallback(ActiveChatPhotosFragment photos, Fragment fragment) {
        super(fragment);
        this.chat = null;
        this.photos = photos;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<Boolean> data) {
        if (photos != null) {
            photos.loaded = Boolean.TRUE.equals(data.value);
            photos.alwaysShowPhotosCheckbox.setChecked(photos.loaded);
            photos.photosAdapter.notifyDataSetChanged();
            return;
        }
        if (Boolean.TRUE.equals(data.value) && chat.adapter != null) {
            ((PrivateChatAdapter) chat.adapter).setLoadImages(true);
        }
    }
}
