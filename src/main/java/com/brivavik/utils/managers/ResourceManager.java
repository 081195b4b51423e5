/*
 * Keeps downloaded bitmaps in a url-keyed in-memory cache of soft references, uses a file worker
 * thread for copies kept on disk, and asks the network handler for images it has neither in memory
 * nor on disk. A request is answered from memory at once, or queued to the file thread as a read,
 * or recorded as a loading entry and sent for download. When a result arrives through storeImage,
 * it is queued for a disk write, cached in memory, and handed to every waiting entry for that url,
 * which is then dropped from the queue. init must run before any other call, because it creates
 * the cache and the queue and starts the file thread.
 */
package com.brivavik.utils.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.brivavik.utils.Debug;
import com.brivavik.utils.FileWorkerThread;
import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.views.ProgressImageSwitcher;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ResourceManager implements ResourceRequestHandler {
    private final String TAG = "ResourceManager";

    /**
     * A pending download for one url; subclasses decide how the finished bitmap is delivered.
     */
    static abstract class LoadingEntry {
        String url;
        abstract void photoLoaded(String url, Bitmap bitmap);
    }

    static class CallbackLoadingEntry extends LoadingEntry {
        OperationCallback<Bitmap> callback;

        @Override
        void photoLoaded(String url, Bitmap bitmap) {
            callback.callback(new OperationCallback.ResultEntry<Bitmap>(bitmap));
        }
    }
    static class ImageSwitcherLoadingEntry extends LoadingEntry {
        ProgressImageSwitcher imageSwitcher;

        @Override
        void photoLoaded(String url, Bitmap bitmap) {
            imageSwitcher.setImage(url, bitmap);
        }
    }

    /**
     * url -> cached photo
     */
    private Map<String, SoftReference<Bitmap>> imageCache;
    private List<LoadingEntry> loadingQueue;
    private NetworkRequestHandler networkRequestHandler;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the manager; getUIHandler hands it out.
     */
    private final Handler localHandler;
    private FileWorkerThread fileThread;

    public ResourceManager(Context context, NetworkRequestHandler networkRequestHandler) {
        this.networkRequestHandler = networkRequestHandler;
        localHandler = new Handler();
        fileThread = new FileWorkerThread(context, this);
    }

    public void init() {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
        loadingQueue = new Vector<LoadingEntry>();
        fileThread.start();
    }

    @Override
    public void putImage(String url, Bitmap bitmap) {
        imageCache.put(url, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * Returns the cached bitmap only while the soft reference still holds it and it is not
     * recycled; otherwise the stale entry is removed and null is returned, so later calls fall
     * through to disk or network.
     */
    public Bitmap getImage(String url) {
        Bitmap bitmap = null;
        SoftReference<Bitmap> bitmapReference = imageCache.get(url);
        if (bitmapReference != null) {
            boolean shouldClear = bitmapReference.get() == null;
            if ((!shouldClear) && (bitmapReference.get().isRecycled()))
                shouldClear = true;
            if (shouldClear) {
                imageCache.remove(url);
            } else {
                bitmap = bitmapReference.get();
            }
        }
        return bitmap;
    }

    @Override
    public void storeImage(String url, Bitmap photo) {
        if (photo != null) {
            storeImagePersistent(url, photo);
            putImage(url, photo);
        }

        // getLoadingEntry returns the shared tmpList, so it is only looped over here and entries
        // are removed from loadingQueue, never from the list being iterated.
        List<LoadingEntry> loadingEntries = getLoadingEntry(url);
        if (loadingEntries.size() > 0) {
            boolean shouldClear = false;
            for (LoadingEntry loadingEntry : loadingEntries) {
                // With a null photo the first entry sets the flag and every later one takes this
                // branch too, so no entry is notified or removed.
                if (photo == null) {
                    shouldClear = true;
                    continue;
                }
                if (shouldClear) {
                    break;
                }
                loadingEntry.photoLoaded(url, photo);
                loadingQueue.remove(loadingEntry);
            }
        } else {
            Debug.logD(TAG, "No corresponding loading entry");
        }
    }

    private void storeImagePersistent(String url, Bitmap photo) {
        // Skips the write when the file thread already reports a copy, so repeated downloads of
        // one url are written once.
        if (!fileThread.hasImage(url)) {
            FileWorkerThread.WritePhotoRequestEntry entry = fileThread.new WritePhotoRequestEntry();
            entry.tag = photo;
            entry.requestStr = url;
            fileThread.enqueue(entry);
        }
    }

    /**
     * True if the url is readable from memory or from disk; a recycled or collected memory copy
     * counts only if the file thread still has it.
     */
    public boolean hasImage(String url) {
        boolean has = false;
        if (getImage(url) != null) {
            has = true;
        }
        if (!has) {
            has = fileThread.hasImage(url);
        }
        return has;
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public Handler getUIHandler() {
        return this.localHandler;
    }

    //more than one entry occur when image view unbinded
    private List<LoadingEntry> tmpList = new Vector<LoadingEntry>();

    private List<LoadingEntry> getLoadingEntry(String url) {
        tmpList.clear();
        for (LoadingEntry entry : loadingQueue) {
            if (entry.url.equals(url)) {
                tmpList.add(entry);
            }
        }
        return tmpList;
    }

    /**
     * Finds the pending entry already tied to this switcher, if any, so a switcher has at most one
     * queued entry from the path below.
     */
    private ImageSwitcherLoadingEntry getLoadingEntry(ProgressImageSwitcher progressImageSwitcher) {
        for (LoadingEntry entry : loadingQueue) {
            if (!(entry instanceof ImageSwitcherLoadingEntry)) {
                continue;
            }
            ImageSwitcherLoadingEntry switcherEntry = (ImageSwitcherLoadingEntry) entry;
            if (switcherEntry.imageSwitcher.equals(progressImageSwitcher)) {
                return switcherEntry;
            }
        }
        return null;
    }

    /**
     * Recycling affects every holder of this bitmap, not just the cache; getImage and the request
     * paths then treat it as absent.
     */
    public void freeImage(String url) {
        Bitmap bitmap = getImage(url);
        if (bitmap != null && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
        imageCache.remove(url);
    }

    public void requestImage(String url) {
        networkRequestHandler.requestPhotoDownload(url);
    }

    /**
     * The callback runs at once on a memory hit; a disk hit passes the callback as the read
     * request's tag; otherwise a new entry is queued for every call, so several callbacks for one
     * url can wait together and are all served by one storeImage.
     */
    public void requestImage(String url, OperationCallback<Bitmap> callback) {
        Bitmap bitmap = getImage(url);
        LoadingEntry loadingEntry = null;
        boolean isNewLoading = false;
        if (bitmap != null && (!bitmap.isRecycled())) {
            callback.callback(new OperationCallback.ResultEntry<Bitmap>(bitmap));
        } else {
            if (hasImage(url)) {
                FileWorkerThread.ReadPhotoRequestEntry entry = fileThread.new ReadPhotoRequestEntry();
                entry.requestStr = url;
                entry.tag = callback;
                fileThread.enqueue(entry);
            } else {
                if (!isNewLoading) {
                    loadingEntry = new CallbackLoadingEntry();
                    loadingQueue.add(loadingEntry);
                }
                loadingEntry.url = url;
                ((CallbackLoadingEntry) loadingEntry).callback = callback;
                networkRequestHandler.requestPhotoDownload(url);
            }
        }
    }

    public void requestImage(String url, ProgressImageSwitcher imageSwitcher) {
        if (url == null) {
            Debug.logW(TAG, "requestImage null url");
            imageSwitcher.setCurrentStateLoading();
            imageSwitcher.invalidate();
        } else {
            // Recording the url first lets the switcher reject a bitmap that later arrives for a
            // url it previously asked for.
            imageSwitcher.setLoadUrl(url);
            ImageSwitcherLoadingEntry loadingEntry = getLoadingEntry(imageSwitcher);

            Bitmap bitmap = getImage(url);
            if (bitmap != null && (!bitmap.isRecycled())) {
                // A leftover entry from an earlier url would otherwise be notified later for a
                // view that has moved on.
                if (loadingEntry != null) {  //remove stored unused entry
                    loadingQueue.remove(loadingEntry);
                }
                imageSwitcher.setImage(url, bitmap);
            } else {
                imageSwitcher.setCurrentStateLoading();
                imageSwitcher.invalidate();
                imageSwitcher.getImageView().setImageDrawable(null);

                if (hasImage(url)) {
                    FileWorkerThread.ReadPhotoRequestEntry entry = fileThread.new ReadPhotoRequestEntry();
                    entry.requestStr = url;
                    entry.tag = imageSwitcher;
                    fileThread.enqueue(entry);
                    if (loadingEntry != null) {  //remove stored unused entry
                        loadingQueue.remove(loadingEntry);
                    }
                } else {
                    // Reusing the switcher's existing entry and overwriting its url means a
                    // rebound view waits only for its newest url.
                    if (loadingEntry == null) {
                        loadingEntry = new ImageSwitcherLoadingEntry();
                        loadingQueue.add(loadingEntry);
                    }
                    loadingEntry.url = url;
                    loadingEntry.imageSwitcher = imageSwitcher;
                    networkRequestHandler.requestPhotoDownload(url);
                }
            }
        }
    }

    public NetworkRequestHandler getNetworkRequestHandler() {
        return networkRequestHandler;
    }

    public void setNetworkRequestHandler(NetworkRequestHandler networkRequestHandler) {
        this.networkRequestHandler = networkRequestHandler;
    }
}
