package com.galbeto.sdk.events.profile;

/**
 * Posted when a user was removed from favourites.
 */
public class FavoriteRemoveEvent {
}
