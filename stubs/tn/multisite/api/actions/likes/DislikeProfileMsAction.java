// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions.likes;

import tn.multisite.api.actions.ServerMsAction;

public class DislikeProfileMsAction extends ServerMsAction<Object> {

    private String userId;
    private boolean fromLikebook;

    public DislikeProfileMsAction(String userId) {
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
