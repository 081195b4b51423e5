// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc;

import tn.network.core.models.data.chatrooms.SendPrivatePhotoMessageResult;

/** Sends a photo message to a member. */
public class SendPhotoMessageAction extends SendMailBaseAction<SendPrivatePhotoMessageResult> {

    public SendPhotoMessageAction(String recipientId, String body) {
        super(recipientId, body);
    }
}
