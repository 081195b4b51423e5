package com.galbeto.multisite.manager;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.galbeto.sdk.model.FacebookAlbum;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Receives the Facebook albums asked for right after a login and collects their photos for the
 * new profile.
 */
class FacebookProfileCallback implements GraphRequest.Callback {

    private final FacebookManagerMs manager;

    FacebookProfileCallback(FacebookManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        List<FacebookAlbum> albums = FacebookGraphData.read(response, new TypeToken<List<FacebookAlbum>>() { }.getType());
        if (!albums.isEmpty()) {
            manager.collectAlbumPhotos(albums);
        }
    }
}
