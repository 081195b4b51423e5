package com.galbeto.sdk.model.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * A media item of the user on Instagram, as the Instagram API lists it: its images in several
 * sizes.
 */
public class InstagramMedia {

    private String id;

    private Images images;

    static class Images {
        Image thumbnail;

        @SerializedName("standard_resolution")
        Image standardResolution;
    }

    static class Image {
        String url;
    }

    public String getId() {
        return id;
    }

    public String getThumbnailPhotoUrl() {
        return images != null && images.thumbnail != null ? images.thumbnail.url : null;
    }

    public String getStandartPhotoUrl() {
        return images != null && images.standardResolution != null ? images.standardResolution.url : null;
    }
}
