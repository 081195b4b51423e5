package com.galbeto.multisite.xmpp.service.event;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The {@code <event>} extension of chat service messages.
 */
public class ServiceEventExtension implements PacketExtension {

    @Override
    public String getElementName() {
        return "event";
    }

    @Override
    public String getNamespace() {
        return "jabber:client";
    }

    @Override
    public CharSequence toXML() {
        return "<event xmlns=\"jabber:client\"/>";
    }
}
