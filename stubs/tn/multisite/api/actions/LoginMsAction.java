// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

import tn.multisite.api.data.UserMs;

public class LoginMsAction extends ServerMsAction<UserMs> {

    private String login;
    private String password;
    private String userKey;
    private String referrer;
    private String appVersion;

    public LoginMsAction(String login, String password, String userKey, String referrer) {
        this.login = login;
        this.password = password;
        this.userKey = userKey;
        this.referrer = referrer;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
