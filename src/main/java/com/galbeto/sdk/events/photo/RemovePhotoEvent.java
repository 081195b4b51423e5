package com.galbeto.sdk.events.photo;

/**
 * Asks to remove the selected photo.
 */
public class RemovePhotoEvent {
}
