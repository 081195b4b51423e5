// Stand-in for the maker's SDK (tn.multisite.api), written from the app's calls.
package tn.multisite.api.data;

import tn.network.core.models.data.profile.Gender;

/**
 * birthdayTime is in epoch milliseconds.
 */
public class RegistrationDataMs {

    private String emailOrPhone;
    private String password;
    private Gender gender;
    private Gender targetGender;
    private long birthdayTime;
    private String location;

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public String getPassword() {
        return password;
    }

    public Gender getGender() {
        return gender;
    }

    public long getBirthdayTime() {
        return birthdayTime;
    }

    public String getLocation() {
        return location;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setTargetGender(Gender targetGender) {
        this.targetGender = targetGender;
    }

    public void setBirthdayTime(long birthdayTime) {
        this.birthdayTime = birthdayTime;
    }
}
