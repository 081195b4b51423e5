package com.galbeto.sdk.binding;

/**
 * Selects the online status of the search.
 */
public class OnlineStatusSelector {
}
