// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which can't be had here.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.Collection;
import java.util.Collections;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

public class Crashlytics extends Kit<Void> implements KitGroup {
    public final CrashlyticsCore core;

    public Crashlytics() {
        core = new CrashlyticsCore();
    }

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return Collections.singletonList(core);
    }
}
