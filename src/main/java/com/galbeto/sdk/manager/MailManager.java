package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItemType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tn.network.core.models.data.chatrooms.MailType;

/**
 * Mail variant of the base list. The list holds each message once (by id); the app supplies how
 * messages are created, found, sent, read and stored on the device and on the server.
 */
public abstract class MailManager extends BasicNotificationManager<MailMessage> {

    public MailManager(Context context) {
        super(context);
    }

    @Override
    protected Comparator<MailMessage> createComparator() {
        return getComparator();
    }

    protected abstract Comparator<MailMessage> getComparator();

    public abstract MailMessage createMessage(MailType type);

    public abstract MailMessage findMessage(String id);

    public abstract void sendMessage(MailMessage message, ChatItemType type);

    public abstract void sendToServer(MailMessage message);

    public abstract void saveMessage(MailMessage message);

    public abstract void readMessage(MailMessage message);

    public abstract void readMessages(List<MailMessage> messages);

    public abstract void deleteConversation(String userId);

    public abstract void clearConversation(String userId);

    protected abstract boolean isReceived(MailMessage message);

    /**
     * Adds a message that is not held yet; false when it was held already.
     */
    public boolean storeMessage(MailMessage message) {
        return !items.contains(message) && items.add(message);
    }

    /**
     * Adds the messages that are not held yet; false when all were held already.
     */
    public boolean storeMessages(List<MailMessage> messages) {
        List<MailMessage> newMessages = new ArrayList<>(messages);
        newMessages.removeAll(items);
        return items.addAll(newMessages);
    }

    /**
     * Puts the message in place of the held message with the same id (or adds it).
     */
    public void cacheMessage(MailMessage message) {
        int index = items.indexOf(message);
        if (index >= 0) {
            items.set(index, message);
            items.notifyChanged();
        } else {
            items.add(message);
        }
    }

    public void updateMessages(List<MailMessage> messages) {
        for (MailMessage message : messages) {
            int index = items.indexOf(message);
            if (index >= 0) {
                items.set(index, message);
            }
        }
        items.notifyChanged();
    }
}
