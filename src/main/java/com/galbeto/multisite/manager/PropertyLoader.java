package com.galbeto.multisite.manager;

import android.content.Context;

import com.galbeto.sdk.util.Logger;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;

import tn.network.core.models.data.ProfilePropertyDictionaries;

/**
 * Loads the profile property dictionaries shipped with the app (asset
 * "property_dictionaries.json", in the form the server sends them) for use before the server's
 * own dictionaries arrive. Without the asset the dictionaries are empty.
 */
final class PropertyLoader {

    static final String ASSET_NAME = "property_dictionaries.json";

    private PropertyLoader() {
    }

    static ProfilePropertyDictionaries load(Context context) {
        Reader reader = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(ASSET_NAME), "UTF-8");
            ProfilePropertyDictionaries dictionaries = new Gson().fromJson(reader, ProfilePropertyDictionaries.class);
            if (dictionaries != null) {
                return dictionaries;
            }
        } catch (Exception e) {
            Logger.log("PropertyLoader", "no property dictionaries: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return new ProfilePropertyDictionaries();
    }
}
