// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager.DataLayer), which can't be had
// here. Pushed values are merged into the layer's own map; no tag fires and nothing is sent.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    public static final String EVENT_KEY = "event";

    private final Map<String, Object> model = new HashMap<>();

    DataLayer() {
    }

    public static Map<String, Object> mapOf(Object... objects) {
        if (objects.length % 2 != 0) {
            throw new IllegalArgumentException("expected even number of key-value pairs");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < objects.length; i += 2) {
            if (!(objects[i] instanceof String)) {
                throw new IllegalArgumentException("key is not a string: " + objects[i]);
            }
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public synchronized Object get(String key) {
        return model.get(key);
    }

    public synchronized void pushEvent(String eventName, Map<String, ?> update) {
        model.putAll(update);
        model.put(EVENT_KEY, eventName);
    }
}
