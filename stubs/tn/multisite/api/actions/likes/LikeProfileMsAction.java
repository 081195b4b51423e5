// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.likes;

import tn.multisite.api.actions.ServerMsAction;
import tn.network.core.models.data.UserLikedData;

public class LikeProfileMsAction extends ServerMsAction<UserLikedData> {

    private String userId;
    private boolean fromLikebook;

    public LikeProfileMsAction(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFromLikebook() {
        return fromLikebook;
    }

    public void setFromLikebook(boolean fromLikebook) {
        this.fromLikebook = fromLikebook;
    }
}
