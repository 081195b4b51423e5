/*
 * Turns the chat input section's callbacks into fragment actions. Text is refused with a toast
 * when the chat-mate is blocked; otherwise it is sent as a chat or mail item, matching the type of
 * the chat-mate's newest message. Stickers go straight to the fragment. The photo button shows a
 * payment banner to unpaid users.
 */
package com.galbeto.multisite.ui.chat;

import android.view.View;
import android.widget.Toast;

import com.galbeto.multisite.StringResourceIds;
import com.galbeto.sdk.listener.DataListener;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.MailMessage;
import com.galbeto.sdk.ui.communications.ChatItem;
import com.galbeto.sdk.ui.communications.ChatItemType;

import tn.network.core.models.data.chatrooms.MailType;

class ChatInputListener extends DataListener {

    final ActivePrivateChatFragment chat;

    ChatInputListener(ActivePrivateChatFragment chat) {
        this.chat = chat;
    }

    @Override
    public void onSendSticker(String text) {
        chat.sendStickerMessage(text);
    }

    @Override
    public void onSendPhotoClick() {
        // The promotion layer is hidden whenever the photo button is pressed.
        chat.promotionLayer.setVisibility(View.GONE);
        // Only a paid current profile counts as able to send photos; others get the send-photo
        // banner, tracked with a different label.
        boolean photosAvailable = chat.getApp().getUserManager().getCurrentProfile().isPaid();
        if (photosAvailable) {
            chat.getApp().getAnalyticsManager().trackEvent(GATracking.Category.SEND_PHOTO,
                    GATracking.Action.OPEN, GATracking.Label.SEND_PHOTO_MENU);
        } else {
            chat.getApp().getAnalyticsManager().trackEvent(GATracking.Category.SEND_PHOTO,
                    GATracking.Action.OPEN, GATracking.Label.SEND_PHOTO_BANNER);
            chat.sendPhotoBanner.show();
        }
    }

    @Override
    public void onSendMessage(String content) {
        // Either the profile's blocked flag or the user manager's blocked list stops the send.
        if((chat.chatMate != null && chat.chatMate.isBlockedUser())
                || chat.getApp().getUserManager().getBlockedUsers().contains(chat.chatMate)) {

            Toast.makeText(chat.getApp(), StringResourceIds.error_message_cannot_chat_with_a_blocked_user, Toast.LENGTH_SHORT).show();
            return;
        }

        // Empty or null text is ignored and the input is left as it is.
        if (content != null && content.length() > 0) {
            chat.trackClick(GATracking.Label.USER);
            ChatItem c = chat.findLastMessageFromChatMate();
            // CHAT is used when the chat-mate has sent nothing yet or their newest message is a
            // chat; otherwise the reply goes out as MAIL. Example: a newest message of type MAIL
            // gives ChatItemType.MAIL.
            if(c == null || ((MailMessage) c.getMessage()).getType() == MailType.CHAT) {
                chat.sendMessage(content, ChatItemType.CHAT);
            } else {
                chat.sendMessage(content, ChatItemType.MAIL);
            }
            // The input is cleared after sendMessage, even when payment stopped the send.
            chat.sectionView.clearText();
        }
    }

    @Override
    public String getChatMateId() {
        // Filled by initChatMateSession from onStart, and null until then.
        return chat.chatId;
    }
}
