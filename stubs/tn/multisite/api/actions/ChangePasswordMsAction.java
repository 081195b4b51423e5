// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.actions;

public class ChangePasswordMsAction extends ServerMsAction<Object> {

    private String newPassword;
    private String oldPassword;

    public ChangePasswordMsAction(String newPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }
}
