package com.galbeto.sdk.events;

/**
 * Posted when the primary photo of the own profile changed.
 */
public class PrimaryPhotoChangedEvent {
}
