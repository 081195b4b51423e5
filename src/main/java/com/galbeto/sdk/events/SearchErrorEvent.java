package com.galbeto.sdk.events;

/**
 * Posted when a search failed.
 */
public class SearchErrorEvent {
}
