/*
 * Main-thread step after the upload-status wait. It strips already uploaded photos from the loaded
 * event's list, adds the rest to the adapter and redraws, and posts an analytics event. If the
 * fragment's photo list is then empty, it shows the no-photos block and dialog; otherwise it hides
 * that block.
 */
package com.galbeto.multisite.ui.fragment;

import android.view.View;

import com.galbeto.sdk.events.AnalyticsEvents;

class UpdatePhotosRunnable implements Runnable {
    final WaitForUploadRunnable waitForUploadRunnable;

    UpdatePhotosRunnable(WaitForUploadRunnable waitForUploadRunnable) {
        this.waitForUploadRunnable = waitForUploadRunnable;
    }

    @Override
    public void run() {
        this.waitForUploadRunnable.fragment.photoAdapter.addPhotos(this.waitForUploadRunnable.fragment.removeUploadedPhotos(this.waitForUploadRunnable.fbPhotoLoadedEvent.getPhotos()));
        this.waitForUploadRunnable.fragment.photoAdapter.notifyDataSetChanged();
        AnalyticsEvents item = AnalyticsEvents.create();
        this.waitForUploadRunnable.fragment.getEventBus().post(item);
        if (this.waitForUploadRunnable.fragment.photos.size() == 0) {
            this.waitForUploadRunnable.fragment.noPhotosBlock.setVisibility(View.VISIBLE);
            this.waitForUploadRunnable.fragment.showNoPhotosDialog();
            return;
        }
        this.waitForUploadRunnable.fragment.noPhotosBlock.setVisibility(View.GONE);
    }
}
