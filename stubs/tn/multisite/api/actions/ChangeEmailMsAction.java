// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class ChangeEmailMsAction extends ServerMsAction<Object> {

    private String email;

    public ChangeEmailMsAction(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
