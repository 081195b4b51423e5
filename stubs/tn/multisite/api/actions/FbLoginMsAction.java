// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.LoginDataMs;

public class FbLoginMsAction extends ServerMsAction<LoginDataMs> {

    private String accessToken;
    private String fbUserId;

    public FbLoginMsAction(String accessToken, String fbUserId) {
        this.accessToken = accessToken;
        this.fbUserId = fbUserId;
    }
}
