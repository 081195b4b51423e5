package com.galbeto.sdk.ui.communications;

import com.galbeto.sdk.model.MailMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * One row of a chat: the message and, once resolved, the profile of its sender.
 */
public class ChatItem {

    private final ChatItemType type;
    private final MailMessage message;
    private Profile profile;

    public ChatItem(ChatItemType type, MailMessage message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Wraps stored mail messages, keeping their order.
     */
    public static List<ChatItem> fromMessages(List<? extends MailMessage> messages) {
        List<ChatItem> items = new ArrayList<ChatItem>(messages.size());
        for (MailMessage message : messages) {
            items.add(new ChatItem(ChatItemType.MAIL, message));
        }
        return items;
    }

    public ChatItemType getType() {
        return type;
    }

    public MailMessage getMessage() {
        return message;
    }

    /**
     * Sender profile; null until it has been resolved.
     */
    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Date getDate() {
        return new Date(message.getTime());
    }

    /** Two rows are the same when they show the same message. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChatItem && message.equals(((ChatItem) o).message);
    }

    @Override
    public int hashCode() {
        return message.hashCode();
    }
}
