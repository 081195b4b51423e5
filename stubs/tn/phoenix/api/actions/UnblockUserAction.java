// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

public class UnblockUserAction extends ServerAction<Object> {

    private String userId;

    public UnblockUserAction(String userId) {
        this.userId = userId;
    }
}
