package com.galbeto.multisite.events;

/**
 * Posted when the list of users who liked the current user changed.
 */
public class LikeEvent {
}
