package com.galbeto.multisite.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat.Builder;

import com.galbeto.sdk.gcm.NotificationReceiver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

/**
 * Shows the system notifications that waited for an image once it has loaded, with the image as
 * the large icon (without it when the load fails).
 */
class NotificationBuildTask implements Target {

    private final PushMessageManager manager;
    private final NotificationReceiver payload;
    private final String key;

    NotificationBuildTask(PushMessageManager manager, NotificationReceiver payload, String key) {
        this.manager = manager;
        this.payload = payload;
        this.key = key;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        show(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        show(null);
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    private void show(Bitmap bitmap) {
        List<Builder> builders;
        synchronized (manager.pendingBuildersByKey) {
            builders = manager.pendingBuildersByKey.remove(key);
        }
        if (builders != null) {
            for (Builder builder : builders) {
                if (bitmap != null) {
                    builder.setLargeIcon(bitmap);
                }
                manager.notifySystem(payload, builder.build());
            }
        }
    }
}
