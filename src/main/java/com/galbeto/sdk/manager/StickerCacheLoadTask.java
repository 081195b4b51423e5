package com.galbeto.sdk.manager;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galbeto.sdk.events.StickersUpdatedEvent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import tn.phoenix.api.actions.GetStickersAction;

/**
 * Reads the stickers saved in the app's Stickers folder and hands their file URLs and scales to
 * the manager, then asks the server for its sticker list (the answer reaches the manager's
 * onServerAction).
 */
class StickerCacheLoadTask extends AsyncTask<Void, Void, Map<String, File>> {

    final StickersManager manager;
    private final Map<String, Float> scales = new HashMap<>();

    StickerCacheLoadTask(StickersManager manager) {
        this.manager = manager;
    }

    @Override
    protected Map<String, File> doInBackground(Void... params) {
        Map<String, File> files = new HashMap<>();
        File folder = manager.app.getExternalFilesDir("Stickers");
        if (folder == null) {
            return files;
        }
        for (File file : manager.listFilesIn(folder)) {
            String name = file.getName();
            if (name.endsWith(".png")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    String id = name.substring(0, name.length() - 4);
                    files.put(id, file);
                    scales.put(id, (float) options.outWidth / (float) options.outHeight);
                }
            }
        }
        return files;
    }

    @Override
    protected void onPostExecute(Map<String, File> files) {
        for (Map.Entry<String, File> entry : files.entrySet()) {
            manager.stickerUrls.put(entry.getKey(), "file://" + entry.getValue().getPath());
        }
        manager.stickerScales.putAll(scales);
        if (!files.isEmpty()) {
            manager.app.getEventBus().post(new StickersUpdatedEvent());
        }
        manager.app.getNetworkManager().executeAction(new GetStickersAction());
    }
}
