package com.galbeto.sdk.events.photo;

/**
 * Asks for a photo from a social network.
 */
public class SocialPhotoRequestEvent {
}
