/*
 * Renders one chat message row on top of BaseMessageView. The text comes from the ChatMessage
 * body, and the decorator gets two triangle cover drawables when the views are set up. Each bind
 * ends by repainting the bubble of messages sent by other users, according to whether their body
 * contains the current search text. setSearchText only stores the term, which takes effect on the
 * next bindMessage.
 */
package com.galbeto.multisite.ui.widget.communication;

import android.content.Context;

import com.galbeto.multisite.DrawableRes2;
import com.galbeto.sdk.Drawable2;
import com.galbeto.sdk.model.ChatMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.widget.communication.BaseMessageView;
import com.galbeto.sdk.util.ViewUtils;

import java.util.Arrays;
import java.util.List;

public class ChatMessageListItem extends BaseMessageView {

    private static final List<Integer> CHAT_PHOTO_COVER_IDS = Arrays.asList(Drawable2.ic_chat_photo_cover_triangle,
            Drawable2.ic_chat_photo_cover_triangle_for_current_user);

    protected String searchText;

    public ChatMessageListItem(Context context, boolean isForCurrentUser) {
        super(context, isForCurrentUser);
    }

    @Override
    protected void initViews() {
        super.initViews();
        messageDecorator.setTriangleResources(CHAT_PHOTO_COVER_IDS);
    }

    @Override
    protected String getBodyText(ChatItem item) {
        // Assumes the item's message is a ChatMessage; any other type fails the cast with
        // ClassCastException.
        return ((ChatMessage) item.getMessage()).getBody();
    }

    @Override
    public void bindMessage(ChatItem item) {
        super.bindMessage(item);
        // Runs after the base binding, so the background picked here is the last one applied to
        // messageRoot.
        applyBubbleBackground(item);
    }

    protected boolean containsSearchText(ChatMessage message) {
        // A null body counts as no match; with a non-null body, searchText must be non-null
        // because String.contains rejects null.
        return message.getBody() != null ? message.getBody().contains(searchText) : false;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    // Messages from other users that contain the search text get the highlighted bubble
    protected void applyBubbleBackground(ChatItem model) {
        ChatMessage chatMessageModel = (ChatMessage) model.getMessage();

        if (!app.getUserManager().isCurrentUser(model.getMessage().getSenderId())) {
            int backgroundRes = containsSearchText(chatMessageModel) ? DrawableRes2.bg_chat_message_for_current_user
                    : DrawableRes2.bg_chat_message;
            ViewUtils.setBackground(messageRoot, backgroundRes);
        }
    }
}
