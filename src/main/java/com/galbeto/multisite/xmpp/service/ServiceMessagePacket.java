package com.galbeto.multisite.xmpp.service;

import org.jivesoftware.smack.packet.Packet;

/**
 * Service packet of the chat service; it carries only its extensions.
 */
public class ServiceMessagePacket extends Packet {

    @Override
    public CharSequence toXML() {
        return "<message id=\"" + getPacketID() + "\">" + getExtensionsXML() + "</message>";
    }
}
