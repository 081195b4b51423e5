// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class MarkInternalMailAsReadMsAction extends ServerMsAction<Object> {

    private String messageId;

    public MarkInternalMailAsReadMsAction(String messageId) {
        this.messageId = messageId;
    }
}
