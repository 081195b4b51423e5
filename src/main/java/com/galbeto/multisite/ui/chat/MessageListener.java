package com.galbeto.multisite.ui.chat;

import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.util.ListLoader;
import com.galbeto.sdk.util.ListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * New mail (sent or received) puts its conversation into the private chat list; another change (a
 * message read) redraws the list, whose rows show the unread counts.
 */
class MessageListener implements ListListener<List<MailMessage>> {

    final PrivateChatListFragment fragment;

    MessageListener(PrivateChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListChanged(ListLoader<List<MailMessage>> loader, List<MailMessage> data,
            List<MailMessage> added, List<MailMessage> removed) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (added == null || added.isEmpty()) {
            fragment.refreshList();
            return;
        }
        final List<ChatItem> items = ChatItem.fromMessages(fragment.filterVisibleMessages(new ArrayList<MailMessage>(added)));
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.adapter != null) {
                    ChatLoadCallback.requestUnknownProfiles(fragment, items);
                    fragment.onMessagesLoaded(items);
                    fragment.refreshList();
                }
            }
        });
    }
}
