package com.galbeto.sdk.events;

/**
 * Posted when the search results were updated.
 */
public class SearchUpdatedEvent {
}
