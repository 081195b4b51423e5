package com.galbeto.sdk.events;

/**
 * Tells the search criteria screen that the search parameters were changed.
 */
public class BusEventSearchParamsChanged {
}
