package com.galbeto.sdk.events;

/**
 * Posted when the own photos changed.
 */
public class PhotosChangedEvent {
}
