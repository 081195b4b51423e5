/*
 * Turns the response's "data" array of strings into a list of locations. Each location is also
 * registered with the resource manager under the country passed as the request tag. A JSON failure
 * becomes an InternalParseException built from the context and the raw response.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.ResourceManager;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCountriesParser implements BaseParser<List<String>> {
    private Context context;

    public SearchCountriesParser(Context context) {
        this.context = context;
    }

    @Override
	public List<String> parse(JSONObject jsonObject, OperationCallback.RequestEntry<List<String>> request) throws InternalParseException {
        List<String> result = new Vector<String>();
        // The tag must be a String. A tag of another type throws ClassCastException, which the
        // JSONException catch below does not handle.
        String country = (String) request.tag;

        try {
            JSONArray array = jsonObject.getJSONArray("data");
            ResourceManager resourceManager = ComponentManager.getResourceManager();
            for (int i = 0; i < array.length(); i++) {
                String location = array.getString(i);
                result.add(location);
                // Locations are registered as soon as they are read. If a later element fails, the
                // ones already read stay registered even though the list is dropped.
                resourceManager.addSearchLocation(country, location);
            }

            return result;
        } catch (JSONException e) {
            throw new InternalParseException(context, jsonObject);
        }
	}
}
