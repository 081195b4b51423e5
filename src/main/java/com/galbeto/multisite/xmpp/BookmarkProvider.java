package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses {@code <bookmark time='seconds'/>} into a {@link BookmarkExtension}.
 */
public class BookmarkProvider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        String time = parser.getAttributeValue(null, "time");
        long seconds = time == null || time.isEmpty() ? System.currentTimeMillis() / 1000L : Long.parseLong(time);
        int depth = parser.getDepth();
        while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)
                && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
            parser.next();
        }
        return new BookmarkExtension(seconds);
    }
}
