package com.galbeto.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import tn.network.core.models.data.chatrooms.MailType;

/**
 * A mail or chat message. Two messages are the same when their ids are the same.
 */
public class MailMessage implements Parcelable {

    public enum MailFolder {
        INBOX,
        SENT,
        TRASH
    }

    private String id;
    private String senderId;
    private String recipientId;
    private MailFolder folder;
    private MailType type;
    private String subject;
    private String body;
    private long time;
    private boolean unread;
    private boolean fromAdmin;
    private boolean canBeRead = true;
    private int sessionId;
    /**
     * The id of the message this one answers; null when it answers none.
     */
    private String replyId;

    public MailMessage() {
    }

    public MailMessage(MailFolder folder) {
        this.folder = folder;
    }

    protected MailMessage(Parcel in) {
        id = in.readString();
        senderId = in.readString();
        recipientId = in.readString();
        int f = in.readInt();
        folder = f < 0 ? null : MailFolder.values()[f];
        int t = in.readInt();
        type = t < 0 ? null : MailType.values()[t];
        subject = in.readString();
        body = in.readString();
        time = in.readLong();
        unread = in.readInt() != 0;
        fromAdmin = in.readInt() != 0;
        canBeRead = in.readInt() != 0;
        sessionId = in.readInt();
        replyId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(senderId);
        dest.writeString(recipientId);
        dest.writeInt(folder == null ? -1 : folder.ordinal());
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeLong(time);
        dest.writeInt(unread ? 1 : 0);
        dest.writeInt(fromAdmin ? 1 : 0);
        dest.writeInt(canBeRead ? 1 : 0);
        dest.writeInt(sessionId);
        dest.writeString(replyId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MailMessage> CREATOR = new Creator<MailMessage>() {
        @Override
        public MailMessage createFromParcel(Parcel in) {
            return new MailMessage(in);
        }

        @Override
        public MailMessage[] newArray(int size) {
            return new MailMessage[size];
        }
    };

    /**
     * Gives a message that the server has not numbered yet a local id, made from its sender,
     * recipient, time and body: the same chat message, live or from the history, gets the same id.
     */
    public void generateId() {
        id = UUID.nameUUIDFromBytes((senderId + "\n" + recipientId + "\n" + time + "\n" + body).getBytes()).toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public MailFolder getFolder() {
        return folder;
    }

    public void setFolder(MailFolder folder) {
        this.folder = folder;
    }

    public MailType getType() {
        return type;
    }

    public void setType(MailType type) {
        this.type = type;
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

    public boolean isFromAdmin() {
        return fromAdmin;
    }

    public void setFromAdmin(boolean fromAdmin) {
        this.fromAdmin = fromAdmin;
    }

    public boolean isCanBeRead() {
        return canBeRead;
    }

    public void setCanBeRead(boolean canBeRead) {
        this.canBeRead = canBeRead;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getReplyId() {
        return replyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MailMessage)) {
            return false;
        }
        MailMessage that = (MailMessage) o;
        return id != null && id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
