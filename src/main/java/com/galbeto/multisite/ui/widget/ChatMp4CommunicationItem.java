/*
 * Chat message row that renders a message body as an MP4 clip. After the base text binding, it
 * asks the application's MP4 download manager to extract a media URL from the body text, hands
 * that URL to the row's MP4 view and starts the download. It uses separate layouts for incoming
 * and own messages, and clears the timestamp when the item's date is not positive.
 */
package com.galbeto.multisite.ui.widget;

import android.content.Context;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.LayoutResources;
import com.galbeto.multisite.ViewIds;
import com.galbeto.multisite.manager.MP4DownloadManager;
import com.galbeto.multisite.ui.widget.mp4.ChatMP4MsgView;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.widget.communication.TextMessageView;

public class ChatMp4CommunicationItem extends TextMessageView {

    public ChatMp4CommunicationItem(Context context, boolean self) {
        super(context, self);
    }

    @Override
    protected void bindTime(ChatItem item) {
        // A date at or before the epoch (time 0 or less) is treated as having no time, so the
        // label is cleared instead of being formatted.
        if (item.getDate().getTime() > 0) {
            timeView.setText(formatTime(item.getDate().getTime()));
        } else {
            timeView.setText("");
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.list_item_communications_message_with_mp4;
    }

    @Override
    protected int getSelfLayoutId() {
        return LayoutResources.list_item_communications_message_self_with_mp4;
    }

    @Override
    public void bindMessage(ChatItem item) {
        // The base binding runs first, and the MP4 part is then bound from the same body text.
        super.bindMessage(item);
        String message = getBodyText(item);
        bindMp4Message(message);
    }
    
    private void bindMp4Message(String message) {
        // The application context must be DatingApplicationMS to reach the MP4 download manager.
        MP4DownloadManager mManager = ((DatingApplicationMS) getContext().getApplicationContext()).getMp4DownloadManager();
        String mediaUrl = mManager.parseGifId(message);
        // Both the incoming and the own-message layout need a ChatMP4MsgView under this id, or the
        // cast and the calls that follow fail.
        ChatMP4MsgView mediaView = (ChatMP4MsgView)findViewById(ViewIds.chat_message_mp4_view);
        mediaView.setMediaUrl(mediaUrl);
        mManager.download(mediaUrl);
    }

    @Override
    protected void bindExtras(ChatItem item) {
    }

    
    @Override
    protected void initExtraViews() {
    }

    

}
