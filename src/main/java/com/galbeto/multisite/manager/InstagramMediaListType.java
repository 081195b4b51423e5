package com.galbeto.multisite.manager;

import com.galbeto.sdk.model.instagram.InstagramMedia;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of a list of Instagram media.
 */
class InstagramMediaListType extends TypeToken<List<InstagramMedia>> {

    InstagramMediaListType(InstagramManager manager) {
    }
}
