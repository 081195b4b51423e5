package com.galbeto.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store of the app. Each put and get names whether the value is a secure one
 * (credentials, tokens): secure values are kept in their own preferences file, apart from the
 * ordinary settings. A key must be read with the same flag it was written with.
 */
public abstract class BasePreferences {

    private final SharedPreferences preferences;
    private final SharedPreferences securePreferences;

    public BasePreferences(Context context) {
        String name = context.getPackageName();
        preferences = context.getSharedPreferences(name + "_preferences", Context.MODE_PRIVATE);
        securePreferences = context.getSharedPreferences(name + "_secure", Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs(boolean secure) {
        return secure ? securePreferences : preferences;
    }

    public void put(String key, int value, boolean secure) {
        prefs(secure).edit().putInt(key, value).apply();
    }

    public void put(String key, long value, boolean secure) {
        prefs(secure).edit().putLong(key, value).apply();
    }

    public void put(String key, String value, boolean secure) {
        prefs(secure).edit().putString(key, value).apply();
    }

    public void put(String key, boolean value, boolean secure) {
        prefs(secure).edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, boolean secure) {
        return prefs(secure).getInt(key, 0);
    }

    public long getLong(String key, boolean secure) {
        return prefs(secure).getLong(key, 0L);
    }

    public String getString(String key, boolean secure) {
        return prefs(secure).getString(key, null);
    }

    public boolean getBoolean(String key, boolean secure) {
        return prefs(secure).getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean secure, boolean defaultValue) {
        return prefs(secure).getBoolean(key, defaultValue);
    }

    public String getStringOrDefault(String key, boolean secure, String defaultValue) {
        return prefs(secure).getString(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
        securePreferences.edit().remove(key).apply();
    }
}
