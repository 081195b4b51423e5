package com.galbeto.multisite.xmpp.service.status;

import org.jivesoftware.smack.packet.Packet;

/**
 * Service status packet of the chat service; it carries only its extensions.
 */
public class ServiceStatusPacket extends Packet {

    @Override
    public CharSequence toXML() {
        return "<message id=\"" + getPacketID() + "\">" + getExtensionsXML() + "</message>";
    }
}
