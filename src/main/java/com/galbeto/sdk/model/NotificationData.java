package com.galbeto.sdk.model;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * A notification shown in the app or in the status bar: its kind, texts, sender and time, and the
 * item it tells about.
 */
public class NotificationData {

    public enum NotificationType {
        MAIL,
        WINK,
        VISITOR,
        CHAT,
        SHOW_MAIL,
        SHOW_MATCHES,
        SHOW_ACTIVITIES,
        SHOW_SIGN_UP,
        SHOW_LOGIN,
        PAYMENT_SUCCESS;

        /**
         * The kind of notification a push message with the given action shows.
         */
        public static NotificationType getTypeByAction(String action) {
            if ("mail".equals(action)) {
                return SHOW_MAIL;
            } else if ("matches".equals(action)) {
                return SHOW_MATCHES;
            } else if ("view".equals(action)) {
                return VISITOR;
            } else if ("pay".equals(action)) {
                return PAYMENT_SUCCESS;
            }
            return SHOW_ACTIVITIES;
        }
    }

    public NotificationType type;
    private int id;
    private String title;
    private String body;
    private long time;
    private Object data;
    private String senderId;
    private String pushId;
    private boolean unread;
    private boolean incognito;
    private Bitmap picture;

    public NotificationData(NotificationType type) {
        this.type = type;
        this.time = System.currentTimeMillis();
    }

    public NotificationData(int id, NotificationType type, String title, String body) {
        this(type);
        this.id = id;
        this.title = title;
        this.body = body;
    }

    public NotificationType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Date getDate() {
        return new Date(time);
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setIsUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isIncognito() {
        return incognito;
    }

    public void setIsIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    /**
     * Notifications built for the same message or sender (same type and id) are the same
     * notification; those without an id are only equal to themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationData)) {
            return false;
        }
        NotificationData other = (NotificationData) o;
        return id != 0 && type == other.type && id == other.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
