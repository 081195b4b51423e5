package com.galbeto.multisite.xmpp.service.message;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The {@code <message>} extension of chat service messages.
 */
public class ServiceMessageExtension implements PacketExtension {

    @Override
    public String getElementName() {
        return "message";
    }

    @Override
    public String getNamespace() {
        return "jabber:client";
    }

    @Override
    public CharSequence toXML() {
        return "<message xmlns=\"jabber:client\"/>";
    }
}
