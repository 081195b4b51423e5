package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an extension element whose children are simple text elements into a
 * DefaultPacketExtension (child name -> text), the way Smack does for extensions it has no
 * provider for. The parser stands on the start tag and is left on its end tag.
 */
public final class XmppExtensions {

    private XmppExtensions() {
    }

    public static DefaultPacketExtension parseDefault(XmlPullParser parser) throws Exception {
        String elementName = parser.getName();
        DefaultPacketExtension extension = new DefaultPacketExtension(elementName, parser.getNamespace());
        int depth = parser.getDepth();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                int next = parser.next();
                if (next == XmlPullParser.TEXT) {
                    extension.setValue(name, parser.getText());
                } else if (next == XmlPullParser.END_TAG) {
                    extension.setValue(name, "");
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
                break;
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return extension;
    }
}
