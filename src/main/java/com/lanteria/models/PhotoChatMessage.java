/*
 * A chat message carrying a photo transfer request packet, its photo entry and processing flags.
 */
package com.lanteria.models;

import com.lanteria.xmpp.OpenByteStreamIQProvider;

public class PhotoChatMessage extends ChatMessage {
	public OpenByteStreamIQProvider.PhotoSendRequestIQ packet;
	public boolean processed;
	public boolean finished;
	public UserPhotoEntry photoEntry;
	
	public String getSid() {
		// The sid is null while no request packet is attached.
		if (packet != null) {
			return packet.getSid();
		}
		return null;
	}
}
