package com.galbeto.sdk.model;

/**
 * Base of the activity items (visitors, winks): who sent it to whom and when, and its flags. Two
 * items are the same when sender, recipient and time are the same.
 */
public class BaseNotification {

    private String senderId;
    private String recipientId;
    private long time;
    private boolean unread;
    private boolean incognito;
    private boolean deleted;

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

    public boolean isIncognito() {
        return incognito;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseNotification that = (BaseNotification) o;
        return time == that.time && equal(senderId, that.senderId) && equal(recipientId, that.recipientId);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = senderId != null ? senderId.hashCode() : 0;
        result = 31 * result + (recipientId != null ? recipientId.hashCode() : 0);
        return 31 * result + (int) (time ^ (time >>> 32));
    }
}
