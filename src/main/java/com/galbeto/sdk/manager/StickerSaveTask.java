package com.galbeto.sdk.manager;

import android.graphics.Bitmap;

import com.galbeto.sdk.events.StickersUpdatedEvent;
import com.galbeto.sdk.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

    class StickerSaveTask implements Runnable {
        final StickerDownloadTarget owner;
        final Bitmap bitmap;

        StickerSaveTask(StickerDownloadTarget owner, Bitmap bitmap) {
            this.owner = owner;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            owner.manager.downloadTasks.remove(owner);
            String path = owner.manager.app.getExternalFilesDir(
                    "Stickers") + File.separator + owner.sticker.getName() + ".png";
            FileOutputStream out = null;
            boolean saved = false;
            try {
                out = new FileOutputStream(path);
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    // A failed close may leave the file incomplete, so it counts as not saved.
                    saved = false;
                    Logger.logException(e);
                }
            }
            // These updates run after the stream is closed; the file URL and scale are recorded
            // only if the write succeeded.
            owner.manager.startedDownloads.remove(owner.sticker.url);
            if (saved) {
                owner.manager.stickerUrls.put(owner.sticker.getName(), "file://" + path);
                // Float division keeps the fraction: a 150x100 bitmap gives 1.5, where int
                // division would give 1.
                owner.manager.stickerScales.put(owner.sticker.getName(), (float) bitmap.getWidth() / (float) bitmap.getHeight());
            }
            if (owner.manager.isLoaded()) {
                owner.manager.app.getEventBus().post(new StickersUpdatedEvent());
            }
        }

    }
