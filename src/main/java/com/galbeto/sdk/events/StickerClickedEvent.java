package com.galbeto.sdk.events;

/**
 * Posted when a sticker was clicked; carries the sticker id.
 */
public class StickerClickedEvent {

    private final String sticker;

    public StickerClickedEvent(String sticker) {
        this.sticker = sticker;
    }

    public String getSticker() {
        return sticker;
    }
}
