package com.galbeto.multisite.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.galbeto.sdk.model.NotificationData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * Posts the in-app notifications that waited for an image once it has loaded (without the image
 * when it fails).
 */
class NotificationImageTask implements Target {

    private final PushMessageManager manager;
    private final String url;

    NotificationImageTask(PushMessageManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        post(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        post(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    private void post(Bitmap bitmap) {
        List<NotificationData> pending;
        synchronized (manager.pendingDataByKey) {
            pending = manager.pendingDataByKey.remove(url);
        }
        if (pending != null) {
            for (NotificationData data : pending) {
                if (bitmap != null) {
                    data.setPicture(bitmap);
                }
                manager.postDataEvent(data);
            }
        }
    }
}
