package com.galbeto.multisite.manager;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.galbeto.sdk.model.FacebookAlbum;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Receives the user's Facebook albums and collects their photos.
 */
class FacebookAlbumCallback implements GraphRequest.Callback {

    private final FacebookManagerMs manager;

    FacebookAlbumCallback(FacebookManagerMs manager) {
        this.manager = manager;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response.getError() != null) {
            manager.showToast(response.getError().getErrorMessage());
        }
        List<FacebookAlbum> albums = FacebookGraphData.read(response, new TypeToken<List<FacebookAlbum>>() { }.getType());
        manager.collectAlbumPhotos(albums);
    }
}
