// Stand-in for the maker's SDK (tn.network.core), absent from the sources: written from the app's calls.
package tn.network.core.models.data;

/** Server notice that a member has read the messages sent to them. */
public class ReadMessages {

    private String fromUserId;

    public ReadMessages(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserId() {
        return fromUserId;
    }
}
