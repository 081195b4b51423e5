package com.galbeto.multisite.manager;

import com.facebook.GraphResponse;
import com.galbeto.sdk.util.GsonHolder;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the "data" list of a Graph API answer into model objects.
 */
final class FacebookGraphData {

    private FacebookGraphData() {
    }

    static <T> List<T> read(GraphResponse response, Type listType) {
        List<T> items = null;
        if (response != null && response.getError() == null && response.getJSONObject() != null) {
            JSONArray data = response.getJSONObject().optJSONArray("data");
            if (data != null) {
                items = GsonHolder.getGson().fromJson(data.toString(), listType);
            }
        }
        return items != null ? items : new ArrayList<T>();
    }
}
