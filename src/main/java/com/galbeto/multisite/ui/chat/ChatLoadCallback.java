package com.galbeto.multisite.ui.chat;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galbeto.sdk.callback.ResultHolder;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;

import java.util.ArrayList;
import java.util.List;

import tn.network.core.models.data.profile.Profile;

/**
 * The stored messages give the private chats: one per partner whose profile is known; the
 * profiles not known yet are asked for, and their chats follow once they arrive. The host hears of
 * the first load whose chats are all in (onChatsAvailable), which picks the tab or chat that the
 * screen opens on; later loads only add chats to the list.
 */
class ChatLoadCallback extends FragmentCallback<List<MailMessage>> {

    final PrivateChatListFragment list;

    ChatLoadCallback(PrivateChatListFragment list, Fragment fragment) {
        super(fragment);
        this.list = list;
    }

    @Override
    public void onLoadFinished(@NonNull ResultHolder<List<MailMessage>> data) {
        if (data.value == null) {
            return;
        }
        List<ChatItem> items = ChatItem.fromMessages(list.filterVisibleMessages(data.value));
        boolean allKnown = requestUnknownProfiles(list, items);
        list.onMessagesLoaded(items);
        if (allKnown && !list.chatsLoaded) {
            list.chatsLoaded = true;
            list.listener.onChatsAvailable();
        }
        list.refreshList();
    }

    /**
     * Asks for the profiles of the partners not known yet; the list is read again once one arrives
     * (ListRefreshRunnable).
     *
     * @return whether every partner's profile is known, so that each of the items has its chat
     */
    static boolean requestUnknownProfiles(PrivateChatListFragment list, List<ChatItem> items) {
        boolean allKnown = true;
        List<String> unknown = new ArrayList<String>();
        for (ChatItem item : items) {
            String userId = item.getMessage().getSenderId();
            if (userId == null) {
                continue;
            }
            if (list.userManager.isOwnId(userId)) {
                userId = item.getMessage().getRecipientId();
            }
            Profile profile = list.userManager.getCachedProfile(userId);
            if (profile != null && profile.isInited()) {
                list.requestedUserIds.remove(userId);
                continue;
            }
            allKnown = false;
            if (!list.requestedUserIds.contains(userId) && !unknown.contains(userId)) {
                unknown.add(userId);
            }
        }
        list.requestedUserIds.addAll(unknown);
        list.requestUserInfos(unknown);
        return allKnown;
    }
}
