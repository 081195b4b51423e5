/*
 * Looks up login credentials and returns them as a two-element String array, with the screenname
 * first and the password second. When "result" is false, both slots hold the placeholder "Error"
 * instead, so callers tell the two cases apart by the array's content rather than by an exception.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.Debug;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLoginByFacebookUserIdParesr implements BaseParser{
	private final String TAG = "GetLoginByFacebookUserIdParser";
	private Context context;
	
	public GetLoginByFacebookUserIdParesr(Context context){
		this.context = context;
	}

	@Override
	public Object parse(JSONObject jObj, OperationCallback.RequestEntry request) throws InternalParseException {
		Debug.logI(TAG, "Parse.");
		String[] login_password = new String[2];
		try {
			// A missing or non-boolean "result" raises JSONException and therefore
			// InternalParseException, unlike a false value, which returns normally.
			boolean result = jObj.getBoolean("result");
			if (result) {
				JSONObject data = jObj.getJSONObject("data");
				String login = data.getString("screenname");
				String password = data.getString("password");
				login_password[0] = login;
				login_password[1] = password;
			} else {
				login_password[0] = "Error";
				login_password[1] = "Error";
			}
			return login_password;
		} catch (JSONException e) {
			Debug.logE(TAG, "FacebookConnectParser exception: ", e);
			throw new InternalParseException(context, jObj);
		}
	}

}
