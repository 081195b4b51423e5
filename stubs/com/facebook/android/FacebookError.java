// Stand-in for the old Facebook Android SDK (com.facebook.android.FacebookError), which can't be had here.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookError(String message) {
        super(message);
    }

    public FacebookError(String message, String type, int code) {
        super(message);
    }
}
