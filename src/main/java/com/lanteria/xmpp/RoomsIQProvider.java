/*
 * Parses the reply to GetRoomsIQ: each room element inside the query becomes a RoomInfo, added in
 * document order to a RoomRoster, which is returned as the IQ. Reading stops at the closing query
 * tag.
 */
package com.lanteria.xmpp;

import com.lanteria.models.RoomInfo;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parse the rooms iq reply packet
 */
public class RoomsIQProvider implements IQProvider
{
    public static final String NAMESPACE = "easydate:iq:get-rooms";
    public static final String ELEMENT_NAME = "query";

    @Override
    public IQ parseIQ(XmlPullParser parser) throws Exception
    {
        RoomRoster roster = new RoomRoster();

        boolean done = false;
          
        while (!done){
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG){
                String name = parser.getName();
                if(name.equals("room")){
                    roster.addRoom(parseRoom(parser));
                }
            }
            else if (eventType == XmlPullParser.END_TAG)
            {
                if (parser.getName().equals("query"))
                {
                    done = true;
                }
            }
          
        }
        return roster;
    }

    private RoomInfo parseRoom(XmlPullParser parser)
    {
        RoomInfo room = new RoomInfo();
        room.setJid(parser.getAttributeValue("", "jid"));
        room.setTitle(parser.getAttributeValue("", "title"));
        // A missing or non-numeric count makes Integer.valueOf throw NumberFormatException, which
        // propagates out of parseIQ.
        room.setCount(Integer.valueOf(parser.getAttributeValue("", "count")));
        // Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" or a missing
        // attribute all give false.
        room.setAvailable(Boolean.valueOf(parser.getAttributeValue("", "available")).booleanValue());
        return room;
    }
}
