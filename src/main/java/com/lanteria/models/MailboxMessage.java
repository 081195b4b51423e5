package com.lanteria.models;

/**
 * One internal mail message. Time is in seconds. A message being sent carries the receiver's
 * screen name and, for a reply, the id of the message it answers.
 */
public class MailboxMessage {

	private long id;
	private int fromId;
	private int toId;
	private String subject;
	private String body;
	private long time;
	private boolean unread;
	private String folderName;
	private boolean fromAdmin;
	private long replyId;
	private String toScreenname;
	private User sender;
	private User receiver;

	public MailboxMessage() {
	}

	public MailboxMessage(long id, int fromId, int toId, String subject, String body, long time,
			boolean unread, String folderName, boolean fromAdmin) {
		this.id = id;
		this.fromId = fromId;
		this.toId = toId;
		this.subject = subject;
		this.body = body;
		this.time = time;
		this.unread = unread;
		this.folderName = folderName;
		this.fromAdmin = fromAdmin;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getFromId() {
		return fromId;
	}

	public void setFromId(int fromId) {
		this.fromId = fromId;
	}

	public int getToId() {
		return toId;
	}

	public void setToId(int toId) {
		this.toId = toId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public boolean isFromAdmin() {
		return fromAdmin;
	}

	public void setFromAdmin(boolean fromAdmin) {
		this.fromAdmin = fromAdmin;
	}

	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public String getToScreenname() {
		return toScreenname;
	}

	public void setToScreenname(String toScreenname) {
		this.toScreenname = toScreenname;
	}

	public User getSender() {
		return sender;
	}

	public void setSender(User sender) {
		this.sender = sender;
	}

	public User getReceiver() {
		return receiver;
	}

	public void setReceiver(User receiver) {
		this.receiver = receiver;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MailboxMessage && ((MailboxMessage) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return "MailboxMessage[" + id + " " + fromId + "->" + toId + " " + folderName + ": " + subject + "]";
	}
}
