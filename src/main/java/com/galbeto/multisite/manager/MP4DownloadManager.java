/*
 * Resolves GIF ids embedded in chat text and fetches their MP4 media. download lazily creates an
 * mp4_cache folder on external storage. When that succeeds, a MediaDownloadTask gets the id. When
 * storage is not mounted, a ChatEvent carrying the remote URL from buildGifUrl is posted instead.
 */
package com.galbeto.multisite.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.galbeto.multisite.DatingApplicationMS;
import com.galbeto.multisite.events.ChatEvent;

import java.io.File;

public class MP4DownloadManager {

    File cacheDir = null;

    private final String cacheDirName = "mp4_cache";

    private final String fileExtension = ".mp4";

    private final String urlPath = "/gifs.php?id=";

    private final Context context;

    public MP4DownloadManager(Context context) {
        this.context = context;
    }

    public void download(@NonNull String id) {
        // cacheDir stays null while storage is unmounted, so each call tries again to create it.
        if (!hasCacheDir()) {
            cacheDir = createCacheDir();
        }
        if (hasCacheDir()) {
            new MediaDownloadTask(this, id).execute();
        } else {
            getApp().getEventBus().post(new ChatEvent(id, Uri.parse(buildGifUrl(id))));
        }
    }

    public String parseGifId(String text) {
        String id = null;
        if (text.contains("[GIF:")) {
            int start = text.indexOf("[GIF:") + "[GIF:".length();
            // A missing "]" gives end -1, so substring throws and null is returned. For "hi
            // [GIF:42]", start is 8, end is 10 and the id is "42".
            int end = text.indexOf("]", start);
            try {
                id = text.substring(start, end);
            } catch (StringIndexOutOfBoundsException e) {
            }
        }
        return id;
    }

    synchronized final String buildGifUrl(String id) {
        // For id 42 this gives the base URL followed by /gifs.php?id=42.
        return getApp().getServerSettings().getBaseUrl() + urlPath + id;
    }

    private boolean hasCacheDir() {
        return cacheDir != null;
    }

    private File createCacheDir() {
        File cacheDir = null;
        if (isStorageMounted()) {
            cacheDir = new File(Environment.getExternalStorageDirectory()
                    + "/" + cacheDirName);
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
        }
        return cacheDir;
    }

    private boolean isStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    final DatingApplicationMS getApp() {
        return (DatingApplicationMS) context.getApplicationContext();
    }

}
