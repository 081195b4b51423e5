package com.galbeto.sdk.events;

import com.galbeto.sdk.model.FacebookPhoto;

import java.util.List;

/**
 * Carries the Facebook photos that were loaded.
 */
public class FacebookPhotosLoadedEvent {

    private final List<FacebookPhoto> photos;

    public FacebookPhotosLoadedEvent(List<FacebookPhoto> photos) {
        this.photos = photos;
    }

    public List<FacebookPhoto> getPhotos() {
        return photos;
    }
}
