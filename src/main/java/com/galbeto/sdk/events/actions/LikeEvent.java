package com.galbeto.sdk.events.actions;

/**
 * Posted when the like button of the like-or-not screen was clicked.
 */
public class LikeEvent {
}
