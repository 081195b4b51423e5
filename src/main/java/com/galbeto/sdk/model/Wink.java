package com.galbeto.sdk.model;

/**
 * A wink from another user.
 */
public class Wink extends BaseNotification {
}
