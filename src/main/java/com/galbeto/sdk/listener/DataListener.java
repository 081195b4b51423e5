package com.galbeto.sdk.listener;

/**
 * What a message input section (SenderSection) reports to the chat it belongs to: a typed text
 * to send, a sticker picked, the photo button. getId names the stored draft of the input; it is
 * the chat mate's id.
 */
public abstract class DataListener {

    public void onSendMessage(String content) {
    }

    /**
     * A sticker's code to send.
     */
    public void onSendSticker(String text) {
    }

    public void onSendPhotoClick() {
    }

    public abstract String getChatMateId();

    public String getId() {
        return getChatMateId();
    }

    public void onDraftChanged() {
    }

    public void onStickerSelected(String sticker) {
        onSendSticker(sticker);
    }
}
