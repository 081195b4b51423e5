// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import tn.network.core.models.data.PasswordReminder;

/** Sends the member a reminder of the password. */
public class PasswordReminderAction extends ServerAction<PasswordReminder> {

    private String email;

    public PasswordReminderAction(String email) {
        this.email = email;
    }
}
