package com.lanteria.models;

import android.location.Location;

import com.lanteria.Settings;

import java.util.List;
import java.util.Vector;

/**
 * A member known to the client: id (the numeric XMPP local part), shown name, the last full JID
 * a chat came from, the XMPP resources online now, and the profile data in its vCard.
 * Two users are equal when their ids are equal.
 */
public class User {

	public static final byte SEX_MALE = 0;
	public static final byte SEX_FEMALE = 1;
	public static final byte SEX_UNKNOWN = 2;

	private Integer id;
	private String name;
	private String jid;
	private VCard vCard;
	private Object tag;
	private byte sex = SEX_UNKNOWN;
	private Location chatLocation;
	private List<String> resources = new Vector<String>();

	public User() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The last full JID a chat came from; before any, the member's bare chat address (id@chat
	 * domain), as the roster has it.
	 */
	public String getJid() {
		return jid == null && id != null ? id + "@" + Settings.JABBER_SERVICE_NAME : jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public VCard getVCard() {
		return vCard;
	}

	public void setVCard(VCard vCard) {
		this.vCard = vCard;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void addResource(String resource) {
		if (!resources.contains(resource))
			resources.add(resource);
	}

	public void removeResource(String resource) {
		resources.remove(resource);
	}

	public boolean hasResource(String resource) {
		return resources.contains(resource);
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	/**
	 * The sex of the chat presence wins; without one the vCard's gender decides.
	 */
	public boolean isMale() {
		if (sex == SEX_UNKNOWN && vCard != null)
			return vCard.isMale();
		return sex == SEX_MALE;
	}

	public boolean isFemale() {
		if (sex == SEX_UNKNOWN && vCard != null)
			return vCard.isFemale();
		return sex == SEX_FEMALE;
	}

	public Location getChatLocation() {
		return chatLocation;
	}

	public void setChatLocation(Location chatLocation) {
		this.chatLocation = chatLocation;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof User))
			return false;
		Integer otherId = ((User) o).id;
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.intValue();
	}

	@Override
	public String toString() {
		return "User[" + id + ", " + name + "]";
	}
}
