package com.galbeto.multisite.xmpp.assistant.attachments;

import com.galbeto.multisite.xmpp.XmppExtensions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the {@code <attachments>} message extension into a DefaultPacketExtension.
 */
public class AttachmentsProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        return XmppExtensions.parseDefault(parser);
    }
}
