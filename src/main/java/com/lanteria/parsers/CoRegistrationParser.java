/*
 * Extracts credentials for one site from a co-registration response and returns them as a Pair of
 * screenname and password. The site id taken from the request tag selects a sub-object of "data".
 * A false "is_success" there becomes InternalParseException, just as a missing field does.
 */
package com.lanteria.parsers;

import android.content.Context;
import android.util.Pair;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class CoRegistrationParser implements BaseParser {
	private static final String TAG = "CoRegistrationParser";
	private Context context;
	

	public CoRegistrationParser(Context context){
		this.context = context;
	}
	
	
	@Override
	public Object parse(JSONObject jObj, OperationCallback.RequestEntry request) throws InternalParseException {
		try {
			// The tag must be a String; any other type fails with ClassCastException, which the
			// JSONException handler below does not catch.
			String siteId = (String) request.tag; 
			JSONObject data = jObj.getJSONObject("data");
			JSONObject siteData = data.getJSONObject(siteId);

			boolean success = siteData.getBoolean("is_success");
			if (!success) {
				throw new InternalParseException(context, jObj);
			}

			String username = siteData.getString("screenname");
			String password = siteData.getString("password");

			return new Pair<String, String>(username, password);
		} catch (JSONException exception) {
			// the response may carry credentials, so it is not logged
			Debug.logE(TAG, "Error parsing response", exception);
			throw new InternalParseException(context, jObj);
		}
	}

}
