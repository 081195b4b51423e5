// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.profile.Profile;

/** A member's profile; with no user id, the own profile. */
public class ProfileAction extends ServerAction<Profile> {

    private String userId;
    private transient boolean afterLogin;
    private transient boolean requestBehaviourBanner;

    public boolean isOwnProfileRequest() {
        return userId == null;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isAfterLogin() {
        return afterLogin;
    }

    public void setAfterLogin(boolean afterLogin) {
        this.afterLogin = afterLogin;
    }

    public void setRequestBehaviourBanner(boolean requestBehaviourBanner) {
        this.requestBehaviourBanner = requestBehaviourBanner;
    }
}
