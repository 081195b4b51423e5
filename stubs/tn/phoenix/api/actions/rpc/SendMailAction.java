// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc;

import tn.network.core.models.data.chatrooms.SendPrivateMessageResult;

public class SendMailAction extends SendMailBaseAction<SendPrivateMessageResult> {

    public SendMailAction(String recipientId, String body) {
        super(recipientId, body);
    }
}
