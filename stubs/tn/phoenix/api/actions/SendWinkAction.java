// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

public class SendWinkAction extends ServerAction<Object> {

    private String userId;

    public SendWinkAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
