// Stand-in for the Facebook Android SDK 4.x (com.facebook.login.LoginResult), which can't be had
// here. No login succeeds here, so no result is ever made.
package com.facebook.login;

public class LoginResult {
    private LoginResult() {
    }
}
