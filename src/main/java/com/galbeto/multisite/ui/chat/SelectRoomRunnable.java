package com.galbeto.multisite.ui.chat;

/**
 * Selects the current room in the reloaded room list (posted with a delay).
 */
class SelectRoomRunnable implements Runnable {
    private final CommunicationsFragment fragment;
    private final String chatId;

    SelectRoomRunnable(CommunicationsFragment fragment, String chatId) {
        this.fragment = fragment;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.getChatRoomsFragment().selectChatRoom(chatId);
        }
    }
}
