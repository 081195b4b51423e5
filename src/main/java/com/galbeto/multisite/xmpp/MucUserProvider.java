package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the MUC user extension ({@code <x xmlns='http://jabber.org/protocol/muc#user'>}) of room
 * presences into a DefaultPacketExtension: the chat service echoes a private message's delivery in
 * it as {@code <body>} and {@code <servertime>} (seconds) children.
 */
public class MucUserProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        return XmppExtensions.parseDefault(parser);
    }
}
