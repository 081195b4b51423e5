// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import java.util.Collections;
import java.util.List;
import tn.multisite.api.data.UserMs;

public class GetUserInfoMsAction extends ServerMsAction<List<UserMs>> {

    private List<String> userIdList;
    private boolean requestBehaviourBanner;

    public GetUserInfoMsAction(String userId) {
        this(Collections.singletonList(userId));
    }

    public GetUserInfoMsAction(List<String> userIdList) {
        this.userIdList = userIdList;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public boolean isRequestBehaviourBanner() {
        return requestBehaviourBanner;
    }

    public void setRequestBehaviourBanner(boolean requestBehaviourBanner) {
        this.requestBehaviourBanner = requestBehaviourBanner;
    }
}
