package com.galbeto.sdk.settings;

/**
 * The address of the app's server.
 */
public abstract class BaseServerSettings {

    public abstract String getServerUrl();

    /**
     * The site root, without a trailing slash.
     */
    public abstract String getBaseUrl();
}
