// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

public class BlockUserAction extends ServerAction<Object> {

    private String userId;

    public BlockUserAction(String userId) {
        this.userId = userId;
    }
}
