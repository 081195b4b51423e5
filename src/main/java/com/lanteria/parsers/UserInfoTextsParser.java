/*
 * Reads localized profile texts from the response's "data" (lifestyle groups, personality entries
 * and profile properties) and hands the three lists to the user manager. It then asks the manager
 * to refresh the additional profile info. The manager is touched only after all three arrays
 * parse. Any Throwable is logged and rethrown as InternalParseException, so the manager is left as
 * this call found it. On success the method returns null, because the results live in the manager.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.models.LifestyleGroup;
import com.lanteria.models.LocalizableItem;
import com.lanteria.models.ProfileProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoTextsParser implements BaseParser {
    Context context;

    public UserInfoTextsParser(Context context) {
        this.context = context;
    }

    @Override
    public Object parse(JSONObject obj, OperationCallback.RequestEntry request) throws InternalParseException {
        try {
            // Both lists are filled completely before anything is handed off, so a failure partway
            // through never passes half-built lists to the manager.
            List<LifestyleGroup> lifestyleGroups = new ArrayList<LifestyleGroup>();
            List<LocalizableItem> personalityEntries = new ArrayList<LocalizableItem>();

            JSONObject dataObject = obj.getJSONObject("data");

            // A missing "lifestyle", "personality" or "profile" array aborts the whole parse.
            JSONArray lifestyleArray = dataObject.getJSONArray("lifestyle");
            for (int i = 0; i < lifestyleArray.length(); i++) {
                LifestyleGroup group = new LifestyleGroup();
                JSONObject o = lifestyleArray.getJSONObject(i);

                JSONObject values;
                try {
                    group.name = o.getString("name");
                    group.key = o.getString("key");
                    values = o.getJSONObject("values");
                } catch (JSONException e) {
                    // groups without name, key or values are skipped
                    continue;
                }

                // Maps each numeric value key to its text. For example, {"1":"Yes","2":"No"} gives
                // 1→"Yes" and 2→"No".
                group.registry = new HashMap();
                // A non-numeric key fails Integer.valueOf and aborts the whole parse, unlike a
                // missing name, key or values. An empty "values" object gives no names.
                JSONArray names = values.names();
                for (int q = 0; names != null && q < names.length(); q++) {
                    String valueKey = names.getString(q);
                    String valueName = values.getString(valueKey);

                    group.registry.put(Integer.valueOf(valueKey), valueName);
                }

                lifestyleGroups.add(group);
            }

            JSONArray personalityArray = dataObject.getJSONArray("personality");
            for (int i = 0; i < personalityArray.length(); i++) {
                JSONObject o = personalityArray.getJSONObject(i);
                LocalizableItem localizableItem = new LocalizableItem();
                // Unlike a lifestyle group, a personality entry without a key or name aborts the
                // whole parse instead of being skipped.
                localizableItem.key = o.getString("key");
                localizableItem.name = o.getString("name");

                personalityEntries.add(localizableItem);
            }

            List<ProfileProperty> properties = new ArrayList<ProfileProperty>();

            JSONArray aboutArray = dataObject.getJSONArray("profile");

            for (int i = 0; i < aboutArray.length(); i++) {
                ProfileProperty prop = new ProfileProperty();
                JSONObject o = aboutArray.getJSONObject(i);

                prop.key = o.getString("key");
                prop.name = o.getString("name");
                // Defaults to single selection when "multiple" is absent.
                prop.multipleSelection = o.optBoolean("multiple", false);

                try {
                    // When "values" is an object, a non-numeric key is skipped on its own, unlike
                    // lifestyle values, where it aborts the whole parse.
                    JSONObject values = o.getJSONObject("values");

                    JSONArray names = values.names();
                    prop.values = new HashMap();
                    for (int q = 0; names != null && q < names.length(); q++) {
                        String key = names.getString(q);
                        String value = values.getString(key);
                        try {
                            prop.values.put(Integer.valueOf(key), value);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                    }
                } catch (JSONException e) {
                    // values may also come as a plain array, indexed by position
                    JSONArray valuesArray = o.getJSONArray("values");
                    // For example, ["Low","High"] gives 0→"Low" and 1→"High". If "values" is
                    // neither an object nor an array, getJSONArray throws and the whole parse
                    // fails.
                    prop.values = new HashMap();
                    for (int q = 0; q < valuesArray.length(); q++) {
                        prop.values.put(Integer.valueOf(q), valuesArray.getString(q));
                    }
                }

                properties.add(prop);
            }

            // The three setters run before updateProfileAdditionalInfo so that the refresh sees
            // the new lists.
            ComponentManager.getUserManager().setLifestyleGroups(lifestyleGroups);
            ComponentManager.getUserManager().setPersonalityGroups(personalityEntries);
            ComponentManager.getUserManager().setPropertyRegistry(properties);
            ComponentManager.getUserManager().updateProfileAdditionalInfo();
        } catch (Throwable t) {
            Debug.logE("NetworkManager", "UserInfoTextsParser: ", t);
            throw new InternalParseException(this.context, obj);
        }
        return null;
    }
}
