package com.galbeto.multisite.ui.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MailMessage;

/**
 * The selected photo message read from the message cache: the pager shows it (a message the cache
 * doesn't hold shows nothing).
 */
class PhotosLoadCallback extends FragmentCallback<MailMessage> {

    private final ActiveChatPhotosFragment photos;
    private final Bundle savedInstanceState;

    PhotosLoadCallback(ActiveChatPhotosFragment photos, Fragment fragment, Bundle savedInstanceState) {
        super(fragment);
        this.photos = photos;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<MailMessage> data) {
        if (data.value != null) {
            photos.showMessage(savedInstanceState, data.value);
            // the photos of the conversation may still be on their way from the cache
            // (ImageMessagesCallback shows them then)
            if (!photos.imageMessages.isEmpty()) {
                photos.onDataChanged();
                photos.updateInfo();
            }
        }
    }
}
