package com.galbeto.sdk.events.photo;

/**
 * Asks for a photo from the gallery.
 */
public class GalleryPhotoRequestEvent {
}
