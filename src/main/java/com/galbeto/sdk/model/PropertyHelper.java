package com.galbeto.sdk.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import tn.network.core.models.data.Property;

/**
 * The values each profile property can take (id and text), as the server lists them.
 */
public class PropertyHelper {

    public static final Map<PropertyType, List<Property>> valuesMap = new EnumMap<>(PropertyType.class);

    public static void fillProperty(PropertyType type, List<Property> values) {
        valuesMap.put(type, new ArrayList<>(values));
    }
}
