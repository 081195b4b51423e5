package com.galbeto.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import tn.network.core.models.data.profile.Gender;

/**
 * What the user entered to register. The birthday is kept in epoch milliseconds.
 */
public class RegistrationData implements Parcelable {

    private Gender gender;
    private Gender targetGender;
    private String email;
    private String phone;
    private long birthdayTime;
    private String location;
    private String password;
    private String optionalField;
    private String msisdn;
    private String screenName;
    private String login;
    public RegistrationData() {
    }

    protected RegistrationData(Parcel in) {
        gender = (Gender) in.readSerializable();
        targetGender = (Gender) in.readSerializable();
        email = in.readString();
        phone = in.readString();
        birthdayTime = in.readLong();
        location = in.readString();
        password = in.readString();
        optionalField = in.readString();
        msisdn = in.readString();
        screenName = in.readString();
        login = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(gender);
        dest.writeSerializable(targetGender);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeLong(birthdayTime);
        dest.writeString(location);
        dest.writeString(password);
        dest.writeString(optionalField);
        dest.writeString(msisdn);
        dest.writeString(screenName);
        dest.writeString(login);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RegistrationData> CREATOR = new Creator<RegistrationData>() {
        @Override
        public RegistrationData createFromParcel(Parcel in) {
            return new RegistrationData(in);
        }

        @Override
        public RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    };

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Gender getTargetGender() {
        return targetGender;
    }

    public void setTargetGender(Gender targetGender) {
        this.targetGender = targetGender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getBirthdayTime() {
        return birthdayTime;
    }

    public void setBirthdayTime(long birthdayTime) {
        this.birthdayTime = birthdayTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOptionalField() {
        return optionalField;
    }

    public void setOptionalField(String optionalField) {
        this.optionalField = optionalField;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
