package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.model.MailMessage;

import java.util.List;

/**
 * The photo messages of the conversation read from the message cache (oldest first): the pager
 * pages over them and opens on the selected one.
 */
class ImageMessagesCallback extends FragmentCallback<List<MailMessage>> {

    private final ActiveChatPhotosFragment photos;

    ImageMessagesCallback(ActiveChatPhotosFragment photos, Fragment fragment) {
        super(fragment);
        this.photos = photos;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<List<MailMessage>> data) {
        if (data.value == null || data.value.isEmpty()) {
            return;
        }
        String selectedId = photos.getArguments().getString("message_id");
        for (MailMessage message : data.value) {
            if (message instanceof ImageMailMessage) {
                photos.imageMessages.add((ImageMailMessage) message);
                if (photos.currentPosition < 0 && message.getId().equals(selectedId)) {
                    photos.currentPosition = photos.imageMessages.size() - 1;
                }
            }
        }
        photos.onDataChanged();
        photos.updateInfo();
    }
}
