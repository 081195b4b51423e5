// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import tn.network.core.models.data.profile.Gender;

public class LoginDataMs {

    private String email;
    private String password;
    private Gender gender;
    private String screenname;
    private String userKey;

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public Gender getGender() {
        return gender;
    }

    public String getScreenname() {
        return screenname;
    }

    public String getUserKey() {
        return userKey;
    }
}
