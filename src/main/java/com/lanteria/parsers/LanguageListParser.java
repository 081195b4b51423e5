/*
 * Reads the server's language list. The "current_language" string is handed to the localization
 * manager as the server default, and each entry of "available_languages" is returned as a String
 * in response order. A missing array or current language fails before anything is set. A bad array
 * element fails after the default has already been stored.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageListParser implements BaseParser<List<String>>{
	private Context context;
	
	public LanguageListParser(Context c){
		context = c;
	}

	@Override
	public List<String> parse(JSONObject obj,
			OperationCallback.RequestEntry<List<String>> request) throws InternalParseException {
		List<String> langs = new Vector<String>();
		try {
			JSONObject data = obj.getJSONObject("data");
			JSONArray available = data.getJSONArray("available_languages");
			String current = data.getString("current_language");
			ComponentManager.getLocalizationManager().setServerDefaultLanguage(current);
			for (int i=0; i< available.length(); i++){
				String lang = available.getString(i);
				langs.add(lang);
			}
		} catch (JSONException e) {
			Debug.logE("NetworkManager", "LanguageListParser: can't parse: " + obj.toString(), e);
			throw new InternalParseException(context, obj);
		}
		return langs;
	}

}
