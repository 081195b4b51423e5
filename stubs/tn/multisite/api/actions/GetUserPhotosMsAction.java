// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.List;
import tn.multisite.api.data.UserPhotoMs;

public class GetUserPhotosMsAction extends ServerMsAction<List<UserPhotoMs>> {

    private String userId;

    public GetUserPhotosMsAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
