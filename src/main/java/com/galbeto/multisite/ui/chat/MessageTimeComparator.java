package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.model.MailMessage;

import java.util.Comparator;

/**
 * Orders the chat's photo messages by time, oldest first.
 */
class MessageTimeComparator implements Comparator<MailMessage> {
    private final ActiveChatPhotosFragment fragment;

    MessageTimeComparator(ActiveChatPhotosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(MailMessage a, MailMessage b) {
        long left = a.getTime();
        long right = b.getTime();
        return left < right ? -1 : (left == right ? 0 : 1);
    }
}
