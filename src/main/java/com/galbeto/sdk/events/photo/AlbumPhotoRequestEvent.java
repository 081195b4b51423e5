package com.galbeto.sdk.events.photo;

/**
 * Asks for a photo from an album.
 */
public class AlbumPhotoRequestEvent {
}
