package com.galbeto.sdk.events;

import com.galbeto.sdk.model.instagram.InstagramMedia;

import java.util.List;

/**
 * Carries the Instagram media that were loaded.
 */
public class InstagramPhotosLoadedEvent {

    private final List<InstagramMedia> media;

    public InstagramPhotosLoadedEvent(List<InstagramMedia> media) {
        this.media = media;
    }

    public List<InstagramMedia> getMedia() {
        return media;
    }
}
