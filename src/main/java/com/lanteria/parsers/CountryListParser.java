/*
 * Converts the country list in "data" into LocationEntry code/name pairs, hands the complete list
 * to the resource manager, and returns that same list. Every array element needs both "code" and
 * "name". A single bad element aborts the whole parse with InternalParseException, and
 * setAvailableLocations is then never reached, so the resource manager is not updated.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.ResourceManager;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListParser implements BaseParser<List<ResourceManager.LocationEntry>> {
	private static final String TAG = "CountryListParser";
	private Context context;

	public CountryListParser(Context context) {
		this.context = context;
	}

	@Override
	public List<ResourceManager.LocationEntry> parse(JSONObject jObj, OperationCallback.RequestEntry<List<ResourceManager.LocationEntry>> request) throws InternalParseException {
		List<ResourceManager.LocationEntry> locationEntries = new Vector<ResourceManager.LocationEntry>();

		try {
			OperationCallback<List<ResourceManager.LocationEntry>> callback = request.callback;
			JSONArray countriesArray = jObj.getJSONArray("data");

			Debug.logD(TAG, "Received countries: " + countriesArray.length());

			// Entries keep the order of the response array, e.g. [{"code":"DE","name":"Germany"}]
			// yields one entry (DE, Germany).
			for (int i = 0; i < countriesArray.length(); i++) {
				JSONObject countryObj = countriesArray.getJSONObject(i);
				String countryCode = countryObj.getString("code");
				String countryName = countryObj.getString("name");

				locationEntries.add(new ResourceManager.LocationEntry(countryCode, countryName));
			}
			
			//store results in ResourceManager
			ComponentManager.getResourceManager().setAvailableLocations(locationEntries);
		} catch (JSONException exception) {
			Debug.logE(TAG, "Error parsing: " + jObj.toString(), exception);
			throw new InternalParseException(context, jObj);
		}

		return locationEntries;
	}
}
