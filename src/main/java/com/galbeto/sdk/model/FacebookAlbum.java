package com.galbeto.sdk.model;

/**
 * A photo album of the user on Facebook (as the Graph API lists it).
 */
public class FacebookAlbum {

    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
