// Stand-in for Fabric (io.fabric.sdk.android.KitGroup), which can't be had here.
package io.fabric.sdk.android;

import java.util.Collection;

public interface KitGroup {
    Collection<? extends Kit> getKits();
}
