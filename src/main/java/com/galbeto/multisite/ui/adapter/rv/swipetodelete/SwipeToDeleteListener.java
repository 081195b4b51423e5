package com.galbeto.multisite.ui.adapter.rv.swipetodelete;

import com.galbeto.sdk.ui.communications.CommunicationsChat;

/**
 * Told about the rows of a PrivateChatListAdapter: a row's front view acted on (tapped) and a row
 * swiped away (its conversation is to be deleted).
 */
public interface SwipeToDeleteListener {

    void onChatSwiped(CommunicationsChat chat);

    void onChatDeleted(CommunicationsChat chat);
}
