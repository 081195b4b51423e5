// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.UserLikedData;

/** Likes a member in the like-or-not gallery. */
public class AddUserLikeAction extends ServerAction<UserLikedData> {

    private String userId;

    public AddUserLikeAction(String userId) {
        this.userId = userId;
    }
}
