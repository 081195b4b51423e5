// Stand-in for the maker's SDK (tn.phoenix.api), absent from the sources: written from the app's calls.
package tn.phoenix.api.actions;

import java.util.Date;

import tn.network.core.models.data.AuthData;
import tn.network.core.models.data.profile.Gender;

/** Registers a new member. */
public class RegistrationAction extends ServerAction<AuthData> {

    private String email;
    private String password;
    private String phone;
    private Date birthday;
    private Gender gender;
    private String location;
    private String screenName;
    private String referrer;

    public RegistrationAction(String email, String password, String phone, Date birthday, Gender gender,
                              String location, String screenName, String referrer) {
        this.email = email;
        this.password = password;
        this.phone = phone;
        this.birthday = birthday;
        this.gender = gender;
        this.location = location;
        this.screenName = screenName;
        this.referrer = referrer;
    }
}
