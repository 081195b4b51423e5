/*
 * Handles the start-up response. It stores the server's version, minimum version and security
 * token in Settings and passes the Facebook app id to the Facebook manager. It then rejects the
 * app when the server requires a newer version, and only after that initialises URLs and posts a
 * completion notice to the request's handler. On success the method returns null, and the caller
 * learns of completion through the posted callback, which receives an empty ResultEntry.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.exceptions.AppVersionException;

import org.json.JSONException;
import org.json.JSONObject;

public class InitParser implements BaseParser {
	private static final String TAG = "InitParser";
	private final String NULL = "null";
	private Context context;

	public InitParser(Context context) {
		this.context = context;
	}

	@Override
	public Object parse(JSONObject jObj, final OperationCallback.RequestEntry request) throws InternalParseException {
		final OperationCallback.ResultEntry response = new OperationCallback.ResultEntry();
		try {
			// the response carries the security token, so its body is not logged
			Debug.logD(TAG, "Received init response");
			JSONObject data = jObj.getJSONObject("data");
			// These static values are written before the version check, so they stay set even when
			// the check below throws.
			Settings.CURRENT_SERVER_VERSION = data.getInt("version");
			Settings.CURRENT_SERVER_MIN_VERSION = data.getInt("min_version");
			String facebookAppId = data.getString("widget_app_id");
			Settings.securityToken = data.optString("security_token");


			// A literal "null" string from the server becomes a Java null, so the Facebook manager
			// receives no id rather than the text "null".
			facebookAppId = NULL.equals(facebookAppId) ? null : facebookAppId;

			ComponentManager.getFacebookManager().setApplicationId(facebookAppId);

			Debug.logD(TAG, String.format("version=%d, min_verstion=%d, facebookAppId=%s", Settings.CURRENT_SERVER_VERSION, Settings.CURRENT_SERVER_MIN_VERSION, facebookAppId));

			// the app's own version is 1
			if (1 < Settings.CURRENT_SERVER_MIN_VERSION) {
				// For example, with min_version 2 the test 1 < 2 is true and parsing fails; with
				// min_version 1 it passes.
				Debug.logE(TAG, String.format("AppVersion is too old, server = %d, app = %d", Settings.CURRENT_SERVER_MIN_VERSION, 1));
				// This exception is not caught by the JSONException handler below, so it
				// propagates straight to the caller.
				throw new AppVersionException(jObj, context);
			}

			//urls are set up only after the version check passed
			Settings.initUrls();
			
			//notify the callback through the request handler that init finished
			request.handler.post(new Runnable() {
				@Override
				public void run() {
					// The callback is cleared after its first call, so a later run through this
					// request cannot notify it again.
					if (request.callback != null) {
						request.callback.callback(response);
						request.callback = null;
					}
				}
			});

		} catch (JSONException exception) {
			response.exception = exception;
			Debug.logE(TAG, "Error parsing init response", exception);
			throw new InternalParseException(context, jObj);
		}
		return null;
	}

}
