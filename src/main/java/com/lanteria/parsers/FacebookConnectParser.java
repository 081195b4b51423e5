/*
 * Reads a screenname and password from "data" and immediately starts a login through the activity
 * manager with them, passing true as the third argument. The method returns null to the caller, so
 * any outcome comes through that login call. Missing fields become InternalParseException.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookConnectParser implements BaseParser{
	private final String TAG = "FacebookConnectParser";
	private Context context;
	
	public FacebookConnectParser(Context context){
		this.context = context;
	}

	@Override
	public Object parse(JSONObject jObj, OperationCallback.RequestEntry request) throws InternalParseException {
		try {
			JSONObject data = jObj.getJSONObject("data");
			String login = data.getString("screenname");
			String password = data.getString("password");
			
			ComponentManager.getActivityManager().login(login, password, true);
			
			return null;
		} catch (JSONException e) {
			Debug.logE(TAG, "FacebookConnectParser exception: ", e);
			throw new InternalParseException(context, jObj);
		}
	}

}
