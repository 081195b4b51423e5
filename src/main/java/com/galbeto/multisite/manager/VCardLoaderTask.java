/*
 * Timer task run by ChatManager's vCard loader: each run hands all queued ids to requestChatVCards
 * and then clears the queue. An empty queue only logs its size.
 */
package com.galbeto.multisite.manager;

import com.galbeto.sdk.util.Logger;

import java.util.TimerTask;

class VCardLoaderTask extends TimerTask {

    final ChatManager chatManager;

    VCardLoaderTask(ChatManager chatManager) {
        this.chatManager = chatManager;
    }

    @Override
    public void run() {
        Logger.log(ChatManager.TAG, "loadVCardsTask size=" + chatManager.pendingVCardJids.size());
        if (!chatManager.pendingVCardJids.isEmpty()) {
            // The live list is passed, so clear runs only after requestChatVCards returns.
            chatManager.requestChatVCards(chatManager.pendingVCardJids);
            chatManager.pendingVCardJids.clear();
        }
    }
}
