package com.galbeto.sdk.events;

/**
 * Posted when the chosen Facebook photos were saved.
 */
public class FacebookPhotosSavedEvent {
}
