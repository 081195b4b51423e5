package com.galbeto.sdk.util;

import android.content.Context;

/**
 * Keeps the application context for code that has none at hand.
 */
public class ContextUtils {

    private static Context context;

    public static void init(Context context) {
        ContextUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
