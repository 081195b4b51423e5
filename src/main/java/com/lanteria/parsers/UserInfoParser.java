/*
 * Builds one User through the user manager from the response's "data", which may be either an
 * array of user objects or a single object. JSON errors while reading the array are rethrown as
 * InternalParseException carrying the raw response.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.models.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser implements BaseParser<User> {
    private Context context;

    public UserInfoParser(Context context) {
        this.context = context;
    }

    @Override
    public User parse(JSONObject jsonObject, OperationCallback.RequestEntry request) throws InternalParseException {
        User user = null;

        try {
            JSONArray array = jsonObject.optJSONArray("data");
            if (array != null) {
                Debug.logD("NetworkManager", "UserListParser response count = " + array.length());
                for (int i = 0; i < array.length(); i++) {
                    // Every element is parsed, but each result overwrites the last, so only the
                    // final element's user is returned. An empty array returns null.
                    user = ComponentManager.getUserManager().parseUserInfo(array.getJSONObject(i));
                }

                return user;
            } else {
                Debug.logW("NetworkManager", "UserListParser response contains single user");

                // If "data" is not an object either, null is handed to parseUserInfo, and the
                // outcome depends on the user manager.
                JSONObject userObject = jsonObject.optJSONObject("data");
                user = ComponentManager.getUserManager().parseUserInfo(userObject);

                return user;
            }
        } catch (JSONException e) {
            InternalParseException resultException = new InternalParseException(context, jsonObject);
            throw resultException;
        }
    }
}
