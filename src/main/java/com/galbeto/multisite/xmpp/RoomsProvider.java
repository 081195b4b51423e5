package com.galbeto.multisite.xmpp;

import com.galbeto.multisite.model.chat.ChatRoom;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the answer to {@link RoomListRequestPacket} into a {@link RoomListPacket}.
 */
public class RoomsProvider implements IQProvider {

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception {
        RoomListPacket packet = new RoomListPacket();
        int depth = parser.getDepth();
        while (true) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG && "room".equals(parser.getName())) {
                packet.getRooms().add(new ChatRoom(parser.getAttributeValue(null, "jid"), parser.getAttributeValue(null, "name")));
            } else if ((eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) || eventType == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return packet;
    }
}
