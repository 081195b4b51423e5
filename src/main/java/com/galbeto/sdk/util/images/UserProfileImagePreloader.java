package com.galbeto.sdk.util.images;

import com.galbeto.sdk.DatingApplication;

import tn.network.core.models.data.Photo;
import tn.network.core.models.data.profile.Profile;

/**
 * Fetches the full-size photos of a profile before the profile shows them.
 */
public class UserProfileImagePreloader extends BaseImagePreloader {

    public UserProfileImagePreloader(DatingApplication application) {
        super(application);
    }

    public void preload(Profile profile) {
        if (profile.getPhotos() == null) {
            return;
        }
        for (Photo photo : profile.getPhotos()) {
            preload(photo.getFullSizeUrl());
        }
    }

    public void cancel() {
        clear();
    }
}
