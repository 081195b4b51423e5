package com.galbeto.multisite.xmpp;

import com.galbeto.multisite.model.chat.ChatRoom;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat service's room list:
 * {@code <query xmlns='easydate:iq:get-rooms'><room jid='...' name='...'/>...</query>}.
 */
public class RoomListPacket extends IQ {

    private final List<ChatRoom> rooms = new ArrayList<ChatRoom>();

    public List<ChatRoom> getRooms() {
        return rooms;
    }

    @Override
    public CharSequence getChildElementXML() {
        StringBuilder sb = new StringBuilder("<query xmlns=\"").append(RoomListRequestPacket.NAMESPACE).append("\">");
        for (ChatRoom room : rooms) {
            sb.append("<room jid=\"").append(StringUtils.escapeForXML(room.getId()))
                    .append("\" name=\"").append(StringUtils.escapeForXML(room.getName())).append("\"/>");
        }
        return sb.append("</query>").toString();
    }
}
