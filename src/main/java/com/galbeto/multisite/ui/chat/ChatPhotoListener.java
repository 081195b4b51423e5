/*
 * Handles taps and refreshes on chat images for the private chat fragment it is built with. It
 * reads and updates that fragment's repository, adapter and chat mate directly.
 */
package com.galbeto.multisite.ui.chat;

import android.widget.Toast;

import com.galbeto.multisite.R;
import com.galbeto.sdk.model.GATracking;
import com.galbeto.sdk.model.ImageMailMessage;
import com.galbeto.sdk.ui.communications.PrivateChatAdapter;
import com.galbeto.sdk.ui.widget.communication.ChatImageClickListener;

class ChatPhotoListener implements ChatImageClickListener {
    final ActivePrivateChatFragment chatFragment;

    ChatPhotoListener(ActivePrivateChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void onChatRefresh() {
        // Marks the conversation with this chat mate as readable and switches the adapter to
        // loading images. The cast assumes the adapter is a PrivateChatAdapter.
        chatFragment.mailRepository.setCanBeRead(chatFragment.chatMate.getId(), true);
        ((PrivateChatAdapter) chatFragment.adapter).setLoadImages(true);
    }

    @Override
    public void onPhotoViewed(ImageMailMessage mail) {
        chatFragment.getApp().getAnalyticsManager().trackEvent(GATracking.Category.SEND_PHOTO, GATracking.Action.CLICK,
                GATracking.Label.SEND_PHOTO_OPEN_PHOTO);

        // The opened flag is saved and the list redrawn so that the item shows its opened state.
        mail.setSentPhotoOpened(true);
        chatFragment.getApp().getMailManager().saveMessage(mail);
        chatFragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoClicked(ImageMailMessage mailMessage) {
        // Photos open only when the chat mate is neither blocked nor reported. Otherwise a short
        // toast says that the photo cannot be viewed.
        if (!chatFragment.chatMate.isBlockedUser() && !chatFragment.chatMate.isReportedUser()) {
            chatFragment.getNavigator().openPhoto(mailMessage.getId());
        } else {
            Toast.makeText(chatFragment.getApp(),
                    chatFragment.getResources().getString(R.string.send_photo_cant_view_photos_from_chat),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
