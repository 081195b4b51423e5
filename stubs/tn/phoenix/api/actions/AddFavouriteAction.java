// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

/** Adds a member to the own favourites. */
public class AddFavouriteAction extends ServerAction<Object> {

    private String userId;

    public AddFavouriteAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
