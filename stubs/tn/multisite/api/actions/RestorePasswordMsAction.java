// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class RestorePasswordMsAction extends ServerMsAction<String> {

    private String mobileOrEmail;

    public RestorePasswordMsAction(String mobileOrEmail) {
        this.mobileOrEmail = mobileOrEmail;
    }

    public String getMobileOrEmail() {
        return mobileOrEmail;
    }
}
