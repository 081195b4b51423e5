package com.galbeto.sdk.util;

import com.google.gson.Gson;

/**
 * The Gson instance the app shares.
 */
public class GsonHolder {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
