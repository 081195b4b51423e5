// Stand-in for the Facebook Android SDK 4.x (com.facebook.applinks.AppLinkData), which can't be had
// here. Deferred app links come from Facebook's servers, which can't be reached: the handler is told
// there is none (null), as the real SDK does when no link exists.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    private Uri targetUri;

    private AppLinkData() {
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        completionHandler.onDeferredAppLinkDataFetched(null);
    }

    public Uri getTargetUri() {
        return targetUri;
    }
}
