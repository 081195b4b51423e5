/*
 * Delivers the photos in the response's "data" array to the request's callback one entry at a time
 * instead of returning them. Each entry is posted to the request's handler, so the callbacks run
 * on that handler's thread in array order. The method itself returns null. A missing or non-array
 * "data" produces no callbacks.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.models.UserPhotoEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPicturesParser implements BaseParser {
    private Context context;

    public UserPicturesParser(Context context) {
        this.context = context;
    }

    @Override
	public Object parse(JSONObject jsonObject, OperationCallback.RequestEntry request) throws InternalParseException {
        // Captured once in a final local so that every posted Runnable can reach the callback.
        final OperationCallback<UserPhotoEntry> finalCallback = request.callback;

        JSONArray jsonArray = jsonObject.optJSONArray("data");

        try {
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A new final entry is made each pass, because each Runnable runs later and
                    // must hold its own entry.
                    final UserPhotoEntry entry= new UserPhotoEntry();
                    JSONObject jsonEntry = jsonArray.getJSONObject(i);
                    entry.thumbnailUrl = jsonEntry.optString("thumbnail_url");
                    entry.fullsizeUrl = jsonEntry.optString("fullsize_url");
                    // Missing fields fall back to the opt defaults: empty strings for the URLs, 0
                    // for the id and false for both flags.
                    entry.id = jsonEntry.optInt("photo_id");
                    entry.onlyFriends = jsonEntry.optBoolean("onlyfriend", false);
                    entry.locked = jsonEntry.optBoolean("locked", false);

                    request.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            finalCallback.callback(new OperationCallback.ResultEntry<>(entry));
                        }
                    });
                }
            }

        } catch (JSONException e) {
            // Entries posted before a failing element are already queued, so they are still
            // delivered even though the parse then throws.
            throw new InternalParseException(context, jsonObject);
        }
		return null;
	}
}
