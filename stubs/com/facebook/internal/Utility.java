// Stand-in for the Facebook Android SDK 4.x (com.facebook.internal.Utility), which can't be had here.
// Only the cookie clearing the app calls: it expires the cookies of the Facebook domains in the
// WebView cookie store, as the real one does.
package com.facebook.internal;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public final class Utility {
    private Utility() {
    }

    public static void clearFacebookCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        String[] domains = {"facebook.com", ".facebook.com", "https://facebook.com", "https://.facebook.com"};
        for (String domain : domains) {
            String cookies = cookieManager.getCookie(domain);
            if (cookies == null) {
                continue;
            }
            for (String cookie : cookies.split(";")) {
                String[] cookieParts = cookie.split("=");
                if (cookieParts.length > 0) {
                    String newCookie = cookieParts[0].trim() + "=;expires=Sat, 1 Jan 2000 00:00:01 UTC;";
                    cookieManager.setCookie(domain, newCookie);
                }
            }
        }
        cookieManager.removeExpiredCookie();
    }
}
