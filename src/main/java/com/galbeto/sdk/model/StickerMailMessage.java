package com.galbeto.sdk.model;

/**
 * A message carrying a sticker; its body is the sticker id.
 */
public class StickerMailMessage extends MailMessage {

    public StickerMailMessage() {
    }

    public StickerMailMessage(MailFolder folder) {
        super(folder);
    }
}
