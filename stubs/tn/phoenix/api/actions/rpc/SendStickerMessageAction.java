// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc;

import tn.network.core.models.data.chatrooms.SendPrivateMessageResult;

/** Sends a sticker (the body names it) to a member. */
public class SendStickerMessageAction extends SendMailBaseAction<SendPrivateMessageResult> {

    public SendStickerMessageAction(String recipientId, String body) {
        super(recipientId, body);
    }
}
