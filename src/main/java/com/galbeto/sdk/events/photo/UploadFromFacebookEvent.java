package com.galbeto.sdk.events.photo;

/**
 * Asks to upload photos from Facebook.
 */
public class UploadFromFacebookEvent {
}
