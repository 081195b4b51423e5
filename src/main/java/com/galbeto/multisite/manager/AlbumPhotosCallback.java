package com.galbeto.multisite.manager;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.galbeto.sdk.model.FacebookAlbum;
import com.galbeto.sdk.model.FacebookPhoto;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Receives the photos of one album and hands them to the listener.
 */
class AlbumPhotosCallback implements GraphRequest.Callback {

    private final FacebookManagerMs manager;
    private final FacebookAlbum album;
    private final PhotosLoadListener listener;

    AlbumPhotosCallback(FacebookManagerMs manager, FacebookAlbum album, PhotosLoadListener listener) {
        this.manager = manager;
        this.album = album;
        this.listener = listener;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        List<FacebookPhoto> photos = FacebookGraphData.read(response, new TypeToken<List<FacebookPhoto>>() { }.getType());
        listener.onPhotosLoaded(album, photos);
    }
}
