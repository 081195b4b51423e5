package com.galbeto.multisite.events;

import android.net.Uri;

/**
 * Posted when the video of a chat media item is ready to play: the media id and the video's Uri
 * (a cached file or the remote address).
 */
public class ChatEvent {

    private final String mediaUrl;
    private final Uri videoUri;

    public ChatEvent(String mediaUrl, Uri videoUri) {
        this.mediaUrl = mediaUrl;
        this.videoUri = videoUri;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public Uri getVideoUri() {
        return videoUri;
    }
}
