package com.galbeto.sdk.events.photo;

/**
 * Asks to make the selected photo the main one.
 */
public class SetMainPhotoEvent {
}
