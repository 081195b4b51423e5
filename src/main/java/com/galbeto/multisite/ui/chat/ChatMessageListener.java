package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.listener.DataListener;

/**
 * The room's input: a typed text goes to the room; empty texts are not sent.
 */
class ChatMessageListener extends DataListener {

    private final ActiveChatFragment chat;

    ChatMessageListener(ActiveChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onSendMessage(String content) {
        if (content != null && content.trim().length() > 0) {
            chat.getApp().getChatManager().sendChatRoomMessage(chat.getChatId(), content);
            chat.sectionView.clearText();
        }
    }

    @Override
    public String getChatMateId() {
        return chat.getChatId();
    }
}
