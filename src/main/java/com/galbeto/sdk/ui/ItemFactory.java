package com.galbeto.sdk.ui;

import com.galbeto.sdk.ui.widget.communication.BaseMessageView;

/**
 * Builds the chat message rows. The flag is passed on to the view's isSelf: true for the user's
 * own messages.
 */
public interface ItemFactory {

    BaseMessageView createChatMessageView(boolean isSelf);

    BaseMessageView createMp4MessageView(boolean isSelf);

    BaseMessageView createStickerMessageView(boolean isSelf);

    BaseMessageView createOtherMessageView(boolean isSelf);

    BaseMessageView createPhotoMessageView(boolean isSelf);
}
