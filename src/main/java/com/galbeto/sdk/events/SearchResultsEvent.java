package com.galbeto.sdk.events;

/**
 * Posted when search results arrived.
 */
public class SearchResultsEvent {
}
