/*
 * Parses the response's "data" into a list of Users through the user manager, accepting either an
 * array or a single object. A single object that answers the current-user request also sets the
 * email-confirmed flag. JSON errors are rethrown as InternalParseException carrying the raw
 * response.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListParser implements BaseParser<List<User>> {
	private Context context;

	public UserListParser(Context context) {
		this.context = context;
	}
	
	@Override
	public List<User> parse(JSONObject jsonObject, OperationCallback.RequestEntry request) throws InternalParseException {
		List<User> resultList = new Vector<User>();

		try {
			// optJSONArray gives null when "data" is absent or not an array, which sends control
			// to the single-user branch.
			JSONArray array = jsonObject.optJSONArray("data");

			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					User user = ComponentManager.getUserManager().parseUserInfo(array.getJSONObject(i));
					resultList.add(user);
				}

				return resultList;
			} else {
				Debug.logW("NetworkManager", "UserListParser response contains single user");

				JSONObject userObject = jsonObject.optJSONObject("data");
				User user = ComponentManager.getUserManager().parseUserInfo(userObject);
				resultList.add(user);

				// The match is exact string equality with Settings.serverCurrentUserInfo. An array
				// response never updates the confirmation flag, even for that request.
				if (request.requestStr.equals(Settings.serverCurrentUserInfo)) {
					// A missing "user_confirmed" reads as false, so the email is then marked
					// unconfirmed.
					boolean confirmed = userObject.optBoolean("user_confirmed");
					Debug.logD("NetworkManager", "UserListParser: received current user info, gettings user confirmation");
					ComponentManager.getUserManager().setEmailConfirmed(confirmed);
				}

				return resultList;
			}
		} catch (JSONException e) {
			InternalParseException resultException = new InternalParseException(context, jsonObject);
			throw resultException;
		}
	}
}
