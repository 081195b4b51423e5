/*
 * Turns a block-list response into a list of User objects, each built by the user manager's
 * parseUserInfo. The "data" field is read as an array first and, when it is not one, as a single
 * object, so the returned Vector holds either one entry per array element or exactly one entry.
 * JSON errors are rethrown as InternalParseException carrying the raw response.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.models.User;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockListParser implements BaseParser<List<User>>{
	private Context context;
	
	public BlockListParser(Context c){
		context = c;
	}

	@Override
	public List<User> parse(JSONObject jObj, OperationCallback.RequestEntry request) throws InternalParseException {
		List<User> result = new Vector<User>();
		try {
			// "data" holds either an array of users or a single user object
			final JSONArray users = jObj.optJSONArray("data");
			// optJSONArray yields null when "data" is absent or is not an array, which sends
			// control to the single-object branch.
			if (users!=null){
				Debug.logD("NetworkManager", "BlockListParser response count = " + users.length());
				for (int i = 0; i < users.length(); i++) {
					final User u = ComponentManager.getUserManager().parseUserInfo(users.getJSONObject(i));
					result.add(u);
				}
			} else {
				Debug.logW("NetworkManager", "BlockListParser response contains single user");
				JSONObject userObj = jObj.optJSONObject("data");
				User u = ComponentManager.getUserManager().parseUserInfo(userObj);
				result.add(u);
			}
		} catch (JSONException e) {
			InternalParseException ex = new InternalParseException(context, jObj);
			throw ex;
		}
		return result;
	}

}
