// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class RemoveFriendMsAction extends ServerMsAction<Object> {

    private String userId;

    public RemoveFriendMsAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
