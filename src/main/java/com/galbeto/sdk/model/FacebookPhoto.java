package com.galbeto.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * A photo of the user on Facebook (as the Graph API lists it), and the album it is in.
 */
public class FacebookPhoto {

    private String id;

    @SerializedName("source")
    private String url;

    private long albumId;

    private String albumName;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }
}
