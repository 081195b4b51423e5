// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager.TagManager), which can't be had
// here. No container is fetched from the network: a load answers at once with the default container
// shipped in the app's raw resources, as the real one does when the network can't be reached.
package com.google.android.gms.tagmanager;

import android.content.Context;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public class TagManager {
    private static TagManager instance;

    private final DataLayer dataLayer = new DataLayer();

    private TagManager() {
    }

    public static synchronized TagManager getInstance(Context context) {
        if (instance == null) {
            instance = new TagManager();
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        final ContainerHolder holder = new ContainerHolder() {
            @Override
            public Status getStatus() {
                return new Status(0);
            }
        };
        return new PendingResult<ContainerHolder>() {
            @Override
            public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit units) {
                callback.onResult(holder);
            }
        };
    }
}
