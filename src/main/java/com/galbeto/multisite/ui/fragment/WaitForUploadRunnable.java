/*
 * Background task that waits up to ten seconds for the upload-status latch, then posts the photo
 * update to the main looper. The update is posted whether the latch opened or the wait timed out.
 * An interrupt only logs the exception and posts nothing.
 */
package com.galbeto.multisite.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import com.galbeto.sdk.events.FacebookPhotosLoadedEvent;
import com.galbeto.sdk.util.Logger;

import java.util.concurrent.TimeUnit;

class WaitForUploadRunnable implements Runnable {
    final FacebookPhotoUploadFragment fragment;
    final FacebookPhotosLoadedEvent fbPhotoLoadedEvent;

    WaitForUploadRunnable(FacebookPhotoUploadFragment fragment, FacebookPhotosLoadedEvent fbPhotoLoadedEvent) {
        this.fragment = fragment;
        this.fbPhotoLoadedEvent = fbPhotoLoadedEvent;
    }

    @Override
    public void run() {
        try {
            this.fragment.uploadLatch.await(10, TimeUnit.SECONDS);
            new Handler(Looper.getMainLooper()).post(new UpdatePhotosRunnable(this));
        } catch (InterruptedException e) {
            Logger.logException(e);
        }
    }
}
