/*
 * Requests the room list in the easydate:iq:get-rooms namespace, always addressed to "chat";
 * RoomsIQProvider parses the reply.
 */
package com.lanteria.xmpp;

import org.jivesoftware.smack.packet.IQ;

public class GetRoomsIQ extends IQ
{
    @Override
    public String getTo()
    {
        return "chat";
    }

    @Override
    public String getChildElementXML()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<query xmlns=\"easydate:iq:get-rooms\"/>");
        return buf.toString();
    }
}
