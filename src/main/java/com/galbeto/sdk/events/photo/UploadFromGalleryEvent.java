package com.galbeto.sdk.events.photo;

/**
 * Asks to upload a photo from the gallery.
 */
public class UploadFromGalleryEvent {
}
