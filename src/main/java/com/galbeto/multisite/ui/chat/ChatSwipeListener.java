/*
 * Passes swipe-to-delete callbacks from the private chat list adapter to its fragment. A swipe on
 * any chat except the selected one goes through removeChat. A delete removes the conversation
 * through the mail manager and, when it was the selected chat and the adapter is now empty, the
 * fragment drops itself from its parent.
 */
package com.galbeto.multisite.ui.chat;

import com.galbeto.multisite.ui.adapter.rv.swipetodelete.SwipeToDeleteListener;
import com.galbeto.sdk.ui.communications.CommunicationsChat;

class ChatSwipeListener implements SwipeToDeleteListener {
    final PrivateChatListFragment fragment;

    ChatSwipeListener(PrivateChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChatSwiped(CommunicationsChat chat) {
        if (!chat.equals(fragment.adapter.getSelectedChat())) {
            fragment.removeChat(chat);
        }
    }

    @Override
    public void onChatDeleted(CommunicationsChat chat) {
        fragment.getDatingApp().getMailManager().deleteConversation(chat.getChatId());
        if (chat.equals(fragment.adapter.getSelectedChat()) && fragment.adapter.getItemCount() == 0) {
            fragment.onChatsEmpty();
        }
    }
}
