// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which can't be had here. It keeps the kits it
// is started with so their getInstance() finds them; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Fabric {
    private static volatile Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new HashMap<>();

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    Fabric fabric = new Fabric();
                    for (Kit kit : kits) {
                        fabric.addKit(kit);
                    }
                    singleton = fabric;
                }
            }
        }
        return singleton;
    }

    private void addKit(Kit kit) {
        kits.put(kit.getClass(), kit);
        if (kit instanceof KitGroup) {
            for (Kit child : ((KitGroup) kit).getKits()) {
                addKit(child);
            }
        }
    }

    static Fabric singleton() {
        if (singleton == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return singleton;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Kit> T getKit(Class<T> cls) {
        return (T) singleton().kits.get(cls);
    }
}
