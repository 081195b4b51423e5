// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

/** Removes a member from the own favourites. */
public class RemoveFavouriteAction extends ServerAction<Object> {

    private String userId;

    public RemoveFavouriteAction(String userId) {
        this.userId = userId;
    }
}
