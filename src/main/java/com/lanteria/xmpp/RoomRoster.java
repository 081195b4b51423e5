package com.lanteria.xmpp;

import com.lanteria.models.RoomInfo;

import java.util.List;
import java.util.Vector;

import org.jivesoftware.smack.packet.IQ;

/**
 * The reply to GetRoomsIQ: the chat rooms the server offers (namespace easydate:iq:get-rooms).
 */
public class RoomRoster extends IQ {

	private List<RoomInfo> rooms = new Vector<RoomInfo>();

	public RoomRoster() {
	}

	public void addRoom(RoomInfo room) {
		rooms.add(room);
	}

	public List<RoomInfo> getRooms() {
		return rooms;
	}

	public void setRooms(List<RoomInfo> rooms) {
		this.rooms = rooms;
	}

	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<query xmlns=\"").append(RoomsIQProvider.NAMESPACE).append("\">");
		for (RoomInfo room : rooms) {
			buf.append("<room jid=\"").append(room.getJid()).append("\" title=\"").append(room.getTitle())
					.append("\" count=\"").append(room.getCount()).append("\" available=\"")
					.append(room.isAvailable()).append("\"/>");
		}
		buf.append("</query>");
		return buf.toString();
	}
}
