package com.galbeto.multisite.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.galbeto.sdk.model.NotificationData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Shows a status bar notification once its sender's photo has loaded (without the photo when it
 * fails).
 */
class PhotoCallback implements Target {

    private final NotificationManagerMs manager;
    private final NotificationData notification;

    PhotoCallback(NotificationManagerMs manager, NotificationData notification) {
        this.manager = manager;
        this.notification = notification;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        notification.setPicture(bitmap);
        show();
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        show();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    private void show() {
        manager.pendingNotifications.remove(notification);
        manager.showSystemNotification(notification);
    }
}
