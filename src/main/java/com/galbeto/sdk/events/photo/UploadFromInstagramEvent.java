package com.galbeto.sdk.events.photo;

/**
 * Asks to upload photos from Instagram.
 */
public class UploadFromInstagramEvent {
}
