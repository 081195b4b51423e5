/*
 * Builds one Icebreaker per key of the "data.messages" object, passing the key as the first
 * constructor argument and its string value as the second. A missing "data" or "messages" object,
 * or a value that cannot be read as a string, fails with InternalParseException.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.Debug;
import com.lanteria.models.Icebreaker;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IcebreakersParser implements BaseParser<List<Icebreaker>>{
	private Context context;
	
	public IcebreakersParser(Context c){
		context = c;
	}

	@Override
	public List<Icebreaker> parse(JSONObject obj, OperationCallback.RequestEntry<List<Icebreaker>> request) throws InternalParseException {
		List<Icebreaker> result = new Vector<Icebreaker>();
		try {
			JSONObject data = obj.getJSONObject("data");
			JSONObject messages = data.getJSONObject("messages");
			JSONArray names = messages.names();
			// names() returns null when "messages" has no keys, so the null check lets an empty
			// object yield an empty list. For example, {"hi":"Hello"} yields Icebreaker("hi",
			// "Hello").
			for (int i=0; names != null && i< names.length(); i++){
				String key = names.getString(i);
				String value = messages.getString(key);
				Icebreaker ib = new Icebreaker(key, value);
				result.add(ib);
			}
		} catch (JSONException e) {
			Debug.logE("NetworkManager", "IceBreakersParser parse exception: ", e);
			throw new InternalParseException(context, obj);
		}
		return result;
	}

}
