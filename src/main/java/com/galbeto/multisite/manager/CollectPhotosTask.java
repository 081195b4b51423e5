package com.galbeto.multisite.manager;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.model.FacebookPhoto;
import com.galbeto.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Waits until every album has answered (at most a minute), then uploads the collected photos on
 * the main thread.
 */
class CollectPhotosTask implements Runnable {

    private static final long TIMEOUT_SECONDS = 60L;

    private final FacebookManagerMs manager;
    private final List<FacebookPhoto> photos;

    CollectPhotosTask(FacebookManagerMs manager, List<FacebookPhoto> photos) {
        this.manager = manager;
        this.photos = photos;
    }

    @Override
    public void run() {
        try {
            if (manager.permissionLatch != null) {
                manager.permissionLatch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
        final List<FacebookPhoto> collected;
        synchronized (photos) {
            collected = new ArrayList<>(photos);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                manager.onFacebookPhotos(collected);
            }
        });
    }
}
