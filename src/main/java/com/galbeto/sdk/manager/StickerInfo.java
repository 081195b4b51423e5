package com.galbeto.sdk.manager;

/**
 * A sticker listed by the server: its id, which also names its cached file, and its image URL.
 */
class StickerInfo {

    final StickersManager manager;
    final String id;
    final String url;

    StickerInfo(StickersManager manager, String id, String url) {
        this.manager = manager;
        this.id = id;
        this.url = url;
    }

    String getId() {
        return id;
    }

    String getUrl() {
        return url;
    }

    String getName() {
        return id;
    }
}
