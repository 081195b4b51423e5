package com.galbeto.sdk.manager;

import android.content.Context;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItemType;

import java.util.List;

import tn.network.core.models.data.chatrooms.MailType;

/**
 * Mail variant of the base list. Every mail operation is abstract. Lookup and removal work by
 * message object or by id, and adding can optionally take a ChatItemType.
 */
public abstract class MailManager extends BasicNotificationManager<MailMessage> {

    public MailManager(Context context) {
        super(context);
    }

    public abstract MailMessage getMailByType(MailType type);

    public abstract void addMail(MailMessage message);

    public abstract void addMail(MailMessage message, ChatItemType itemType);

    public abstract void removeMail(MailMessage message);

    public abstract void removeMails(List<MailMessage> messages);

    public abstract void markAsRead(MailMessage mail);

    public abstract void removeMailsByUserId(String userId);

    public abstract MailMessage findMailById(String mailId);

    public abstract void removeMailById(String mailId);

}
