package com.galbeto.multisite.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * Asks the chat service for its room list:
 * {@code <iq type='get'><query xmlns='easydate:iq:get-rooms'/></iq>}. The answer is a
 * {@link RoomListPacket}.
 */
public class RoomListRequestPacket extends IQ {

    public static final String NAMESPACE = "easydate:iq:get-rooms";

    public RoomListRequestPacket() {
        setType(Type.GET);
    }

    @Override
    public CharSequence getChildElementXML() {
        return "<query xmlns=\"" + NAMESPACE + "\"/>";
    }
}
