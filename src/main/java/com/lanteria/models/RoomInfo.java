package com.lanteria.models;

import java.util.List;
import java.util.Vector;

/**
 * A chat room of the rooms list (easydate:iq:get-rooms) and the users seen in it. Rooms are equal
 * when their JIDs are.
 */
public class RoomInfo {

	private String jid;
	private String title;
	private int count;
	private boolean available;
	private List<User> users = new Vector<User>();

	public RoomInfo() {
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public List<User> getUsers() {
		return users;
	}

	public void addUser(User user) {
		if (!users.contains(user))
			users.add(user);
	}

	public void removeUser(User user) {
		users.remove(user);
	}

	/**
	 * Takes over the users of an older copy of this room.
	 */
	public void addUsers(RoomInfo room) {
		for (User user : room.getUsers())
			addUser(user);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RoomInfo))
			return false;
		String otherJid = ((RoomInfo) o).jid;
		return jid == null ? otherJid == null : jid.equals(otherJid);
	}

	@Override
	public int hashCode() {
		return jid == null ? 0 : jid.hashCode();
	}
}
