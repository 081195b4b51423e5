/*
 * A chat message that also carries a location.
 */
package com.lanteria.models;

import android.location.Location;

public class LocationChatMessage extends ChatMessage {
	public Location location;
}
