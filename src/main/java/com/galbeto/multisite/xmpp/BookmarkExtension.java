package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Server time stamp of a chat message: {@code <bookmark xmlns='jabber:client' time='seconds'/>}.
 */
public class BookmarkExtension implements PacketExtension {

    private final long time;

    public BookmarkExtension(long time) {
        this.time = time;
    }

    /**
     * Seconds since the epoch.
     */
    public long getTime() {
        return time;
    }

    @Override
    public String getElementName() {
        return "bookmark";
    }

    @Override
    public String getNamespace() {
        return "jabber:client";
    }

    @Override
    public CharSequence toXML() {
        return "<bookmark xmlns=\"jabber:client\" time=\"" + time + "\"/>";
    }
}
