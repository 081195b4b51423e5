package com.galbeto.sdk.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Handles one kind of push message: carries what the push said (id, sender, title, text, image)
 * into the notification, and acts when the notification is opened. It travels inside the
 * notification's intent, so it is Serializable.
 */
public abstract class NotificationReceiver implements Serializable {

    /** Request code of the notification's PendingIntent. */
    protected final int requestFlags;
    /** Flags of the intent the notification opens. */
    protected final int intentFlags;
    /** The push action this receiver handles; see {@link NotificationConfig}. */
    protected final String action;

    private String pushId;
    private String senderId;
    private String message;
    private String imageUrl;
    private String title;

    public NotificationReceiver(int requestFlags, int intentFlags, String action) {
        this.requestFlags = requestFlags;
        this.intentFlags = intentFlags;
        this.action = action;
    }

    /**
     * Acts on the opened notification.
     */
    public abstract void handle(Context context, Intent intent);

    public NotificationConfig getType() {
        return NotificationConfig.fromAction(action);
    }

    public int getSmallIconId() {
        return android.R.drawable.stat_notify_chat;
    }

    public int getLargeIconId() {
        return android.R.drawable.sym_def_app_icon;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
