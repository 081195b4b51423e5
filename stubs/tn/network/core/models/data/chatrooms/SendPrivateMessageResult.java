// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data.chatrooms;

public class SendPrivateMessageResult {

    private String id;
    private boolean antiScamBlockError;

    public SendPrivateMessageResult(String id) {
        this.id = id;
    }

    public SendPrivateMessageResult() {
    }

    public String getId() {
        return id;
    }

    public boolean hasAntiScamBlockError() {
        return antiScamBlockError;
    }
}
