package com.galbeto.sdk.events;

import com.galbeto.sdk.model.instagram.InstagramMedia;

import java.util.List;

/**
 * Carries the recent Instagram media of the user.
 */
public class InstagramMediaEvent {

    private final List<InstagramMedia> media;

    public InstagramMediaEvent(List<InstagramMedia> media) {
        this.media = media;
    }

    public List<InstagramMedia> getMedia() {
        return media;
    }
}
