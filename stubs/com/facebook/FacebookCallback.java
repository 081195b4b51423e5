// Stand-in for the Facebook Android SDK 4.x (com.facebook.FacebookCallback), which can't be had here.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
