// Stand-in for Firebase Cloud Messaging (com.google.firebase.iid.FirebaseInstanceId), which can't be
// had here. Tokens come from Google's servers, which can't be reached: there is never a token, as
// with the real one before its first token arrives.
package com.google.firebase.iid;

import java.io.IOException;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return null;
    }

    public void deleteInstanceId() throws IOException {
    }
}
