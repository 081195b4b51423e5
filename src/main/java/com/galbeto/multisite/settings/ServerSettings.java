package com.galbeto.multisite.settings;

import android.content.Context;

import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.settings.BaseServerSettings;

/**
 * Server address of the multisite app: read from the string resource server_url.
 */
public class ServerSettings extends BaseServerSettings {

    private static ServerSettings instance;

    private final Context context;

    private ServerSettings(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ServerSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ServerSettings(context);
        }
        return instance;
    }

    @Override
    public String getServerUrl() {
        return context.getString(StringIds.server_url);
    }

    @Override
    public String getBaseUrl() {
        String url = getServerUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
