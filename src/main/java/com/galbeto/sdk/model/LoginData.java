package com.galbeto.sdk.model;

import android.text.TextUtils;

/**
 * Credentials of the user: the screen name (login), the e-mail or phone signed in with, the
 * password, and the user key the server gave.
 */
public class LoginData {

    private String login;
    private String emailOrPhone;
    private String password;
    private String userKey;

    public LoginData() {
    }

    public LoginData(String login, String emailOrPhone, String password) {
        this.login = login;
        this.emailOrPhone = emailOrPhone;
        this.password = password;
    }

    /**
     * True when there is something to sign in with: an e-mail or phone and a password.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(emailOrPhone) && !TextUtils.isEmpty(password);
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getEmailOrPhone() {
        return emailOrPhone;
    }

    public void setEmailOrPhone(String emailOrPhone) {
        this.emailOrPhone = emailOrPhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
