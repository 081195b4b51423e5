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
 * each load (onChatsAvailable), which picks the tab or chat that the screen opens on.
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
        requestUnknownProfiles(list, items);
        list.onMessagesLoaded(items);
        list.listener.onChatsAvailable();
        list.refreshList();
    }

    /**
     * Asks for the profiles of the partners not known yet; the list is read again once one arrives
     * (ListRefreshRunnable).
     */
    static void requestUnknownProfiles(PrivateChatListFragment list, List<ChatItem> items) {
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
            } else if (!list.requestedUserIds.contains(userId) && !unknown.contains(userId)) {
                unknown.add(userId);
            }
        }
        list.requestedUserIds.addAll(unknown);
        list.requestUserInfos(unknown);
    }
}
