package com.galbeto.multisite.ui.widget;

import android.content.Context;

import com.galbeto.multisite.LayoutResources;
import com.galbeto.sdk.ui.widget.communication.TextMessageView;

/**
 * A text message row of a chat, in the own-message or received-message layout.
 */
public class ChatCommunicationItem extends TextMessageView {

    public ChatCommunicationItem(Context context, boolean isSelf) {
        super(context, isSelf);
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.list_item_communications_message;
    }

    @Override
    protected int getSelfLayoutId() {
        return LayoutResources.list_item_communications_message_self;
    }
}
