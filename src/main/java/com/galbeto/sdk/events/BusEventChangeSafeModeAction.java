package com.galbeto.sdk.events;

/**
 * Tells the search criteria screen that the safe mode setting was changed.
 */
public class BusEventChangeSafeModeAction {
}
