package com.galbeto.sdk.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tn.network.core.models.data.Property;
import tn.network.core.models.data.ProfilePropertyDictionaries;

/**
 * The values each profile property can take (id and text), as the server lists them.
 */
public class PropertyHelper {

    public static final Map<PropertyType, List<Property>> valuesMap = new EnumMap<>(PropertyType.class);

    public static void fillProperty(PropertyType type, List<Property> values) {
        valuesMap.put(type, new ArrayList<>(values));
    }

    /**
     * Fills the values of every property the dictionaries list; a dictionary key names its
     * property without the "ABOUT_" prefix (for example "drink" for ABOUT_DRINK).
     */
    public static void fillProperties(ProfilePropertyDictionaries dictionaries, Context context) {
        for (Map.Entry<String, ProfilePropertyDictionaries.PropertyArray> entry : dictionaries.entrySet()) {
            for (PropertyType type : PropertyType.values()) {
                if (type.name().equalsIgnoreCase("ABOUT_" + entry.getKey())) {
                    fillProperty(type, entry.getValue());
                }
            }
        }
    }
}
