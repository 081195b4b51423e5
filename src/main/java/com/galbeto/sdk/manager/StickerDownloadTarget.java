package com.galbeto.sdk.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.galbeto.sdk.util.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives the downloaded image of one sticker and saves it on the manager's executor.
 */
class StickerDownloadTarget implements Target {

    final StickersManager manager;
    final StickerInfo sticker;

    StickerDownloadTarget(StickersManager manager, StickerInfo sticker) {
        this.manager = manager;
        this.sticker = sticker;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        manager.executor.execute(new StickerSaveTask(this, bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Logger.log("StickersManager", "sticker download failed " + sticker.getId());
        manager.downloadTasks.remove(this);
        manager.startedDownloads.remove(sticker.getId());
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
