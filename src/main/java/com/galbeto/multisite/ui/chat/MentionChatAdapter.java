/*
 * Chat adapter that highlights mentions of the current user by giving each ChatMessageListItem the
 * text "@login " to search for; login "x" gives "@x ". Rows are made by the multisite item
 * factory, and only DEFAULT_SELF rows pass true to createNoCommunicationItem. mentionPrefix is
 * null until updateMentionPrefix runs, which rebuilds it and rebinds every row.
 */
package com.galbeto.multisite.ui.chat;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.galbeto.multisite.ui.widget.communication.ChatMessageListItem;
import com.galbeto.sdk.ui.communications.ActiveChatAdapter;
import com.galbeto.sdk.ui.communications.ChatRowType;
import com.galbeto.sdk.ui.widget.communication.BaseMessageView;

public class MentionChatAdapter extends ActiveChatAdapter {
    protected String mentionPrefix;

    public MentionChatAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The prefix is set on every bind as well, so rows created before updateMentionPrefix pick
        // up the new value.
        super.onBindViewHolder(holder, position);
        ChatMessageListItem item = (ChatMessageListItem) holder.itemView;
        item.setSearchText(mentionPrefix);
    }

    @Override protected BaseMessageView createItemView(ChatRowType type) {
        boolean display = type == ChatRowType.DEFAULT_SELF;
        ChatMessageListItem result = (ChatMessageListItem) ((com.galbeto.multisite.ui.ListItemFactory) application.getItemFactory()).
                createNoCommunicationItem(display);
        result.setSearchText(mentionPrefix);
        return result;
    }

    public void updateMentionPrefix() {
        mentionPrefix = "@" + manager.getCurrentUser().getLogin() + " ";
        notifyDataSetChanged();
    }
}
