// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions.rpc;

/** Sends a message to a member. */
public abstract class SendMailBaseAction<T> extends RPCAction<T> {

    private String recipientId;
    private String body;

    protected SendMailBaseAction(String recipientId, String body) {
        this.recipientId = recipientId;
        this.body = body;
    }
}
