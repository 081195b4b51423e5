package com.galbeto.sdk.events.profile;

/**
 * Posted when a user was added to favourites.
 */
public class FavoriteAddEvent {
}
