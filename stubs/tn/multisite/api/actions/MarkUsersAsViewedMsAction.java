// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class MarkUsersAsViewedMsAction extends ServerMsAction<Object> {

    private String userId;

    public MarkUsersAsViewedMsAction(String userId) {
        this.userId = userId;
    }
}
