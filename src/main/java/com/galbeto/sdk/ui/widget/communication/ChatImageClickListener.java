package com.galbeto.sdk.ui.widget.communication;

import com.galbeto.sdk.model.ImageMailMessage;

/**
 * Actions of the photo messages in a private chat.
 */
public interface ChatImageClickListener {

    /**
     * The user chose to always open the photos of this chat; the chat is reloaded with them open.
     */
    void onChatRefresh();

    /**
     * An unopened photo was tapped open.
     */
    void onPhotoViewed(ImageMailMessage message);

    void onPhotoClicked(ImageMailMessage message);
}
