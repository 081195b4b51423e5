package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the answer to {@link HistoryRequestPacket} into a {@link HistoryPacket}; item times are
 * given in seconds.
 */
public class ShortHistoryProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        HistoryPacket packet = new HistoryPacket();
        packet.setProfileId(parser.getAttributeValue(null, "with"));
        int depth = parser.getDepth();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                boolean outgoing = Boolean.parseBoolean(parser.getAttributeValue(null, "outgoing"));
                String time = parser.getAttributeValue(null, "time");
                long timeMs = time == null || time.isEmpty() ? System.currentTimeMillis() : Long.parseLong(time) * 1000L;
                String body = parser.nextText();
                packet.getItems().add(new HistoryItem(outgoing, body, timeMs));
            } else if ((eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) || eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return packet;
    }
}
