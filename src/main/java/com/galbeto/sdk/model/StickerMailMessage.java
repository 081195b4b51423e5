package com.galbeto.sdk.model;

import tn.network.core.models.data.chatrooms.MailType;

/**
 * A message carrying a sticker; its body is the sticker id.
 */
public class StickerMailMessage extends MailMessage {

    public StickerMailMessage() {
        setType(MailType.STICKER);
    }

    public StickerMailMessage(MailFolder folder) {
        super(folder);
        setType(MailType.STICKER);
    }
}
