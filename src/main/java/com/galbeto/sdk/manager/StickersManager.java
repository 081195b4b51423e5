/*
 * Fetches the sticker catalogue, a map of sticker id to image URL, and downloads each image once
 * through Picasso. loadStickers() starts a StickerCacheLoadTask only while no ids are known.
 * onServerAction(GetStickersAction) replaces the id list and queues every sticker with no stored
 * URL and no started download, then downloadStickers() requests them. Each request hands a
 * StickerDownloadTarget to Picasso. getUrl and getScale read stickerUrls and stickerScales, which
 * the methods here only read.
 */
package com.galbeto.sdk.manager;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.DensityUtils;
import com.galbeto.sdk.util.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tn.phoenix.api.actions.GetStickersAction;

public class StickersManager {
    ExecutorService executor;
    DatingApplication app;
    Map<String, String> stickerUrls = new HashMap<>();
    /**
     * Ids whose download has been requested; startDownload checks it, and nothing here removes an
     * id, so each id is requested at most once.
     */
    List<String> startedDownloads = new ArrayList<>();
    private final String tag = "Stickers";
    private List<StickerInfo> pendingDownloads = new ArrayList<>();
    private List<String> stickerIds = new ArrayList<>();
    /**
     * Picasso holds Targets weakly, so keeping each StickerDownloadTarget here stops it being
     * garbage-collected before its callback.
     */
    List<StickerDownloadTarget> downloadTasks = new ArrayList<>();
    Map<String, Float> stickerScales = new HashMap<>();
    private int maxImageSize;

    public StickersManager(DatingApplication app) {
        Logger.log("StickersManager", "Create StickersManager");
        this.app = app;
        app.getNetworkManager().onObjectRemoved(this);
        executor = Executors.newFixedThreadPool(1);
    }

    public void loadStickers() {
        if (stickerIds.isEmpty()) {
            fetchStickers();
        } else {
            Logger.log("StickersManager", "Stickers are already cached");
        }
    }

    public boolean isLoaded() {
        // True only when ids are known and stickerUrls has as many entries: 12 ids with 12 URLs is
        // loaded, 12 ids with 11 URLs is not.
        return !stickerIds.isEmpty() && stickerIds.size() == stickerUrls.size();
    }

    public void onServerAction(GetStickersAction action) {
        Logger.log("StickersManager", "GetStickersAction success=" + action.isSuccess());
        if (action.isSuccess()) {
            // Both lists are rebuilt from this response; stickerUrls and startedDownloads are
            // kept, so stickers already stored or requested are not queued again.
            stickerIds.clear();
            pendingDownloads.clear();
            for (Map.Entry<String, String> entry : action.getResponse().getData().entrySet()) {
                // data template [stickerId] = url
                String stickerId = entry.getKey();
                stickerIds.add(stickerId);
                boolean stickerExistsInMemory = stickerUrls.containsKey(stickerId);
                boolean downloadStarted = startedDownloads.contains(stickerId);
                if (!stickerExistsInMemory && !downloadStarted) {
                    StickerInfo info = new StickerInfo(this, entry.getKey(), entry.getValue());
                    pendingDownloads.add(info);
                }
            }
            downloadStickers();
        }
    }

    public void downloadStickers() {
        Logger.log("StickersManager", "downloadStickers size=" + pendingDownloads.size());
        int assertedSize = DensityUtils.getScreenHeight(app);
        int screenSize = DensityUtils.getScreenWidth(app);
        // Example: a 1080 x 1920 screen gives min 1080 and half of it 540, so no sticker is
        // decoded wider than 540 px.
        maxImageSize = (int) (Math.min(screenSize, assertedSize) * .5f);
        for (StickerInfo info : pendingDownloads) {
            startDownload(info);
        }
    }

    private void startDownload(StickerInfo info) {
        if (!startedDownloads.contains(info.id)) {
            Logger.log("StickersManager", "start sticker download " + info.getId() + "; " + info.getUrl());
            startedDownloads.add(info.getId());
            StickerDownloadTarget task = new StickerDownloadTarget(this, info);
            downloadTasks.add(task);
            Picasso.with(app)
                    .load(info.getUrl())
                    .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                    .resize(maxImageSize, 0)
                    .onlyScaleDown()
                    .priority(Picasso.Priority.LOW)
                    .into(task);
        }
    }

    private void fetchStickers() {
        new StickerCacheLoadTask(this)
                .execute();
    }

    List<File> listFilesIn(File folder) {
        List<File> result = new ArrayList<>();
        // listFiles returns null when the path is not a directory or cannot be read; that case
        // yields an empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                result.add(file);
            }
        }

        return result;
    }

    public String getUrl(String stickerId) {
        return stickerUrls.get(stickerId);
    }

    public float getScale(String stickerId) {
        // Unboxes the stored Float, so an id with no recorded scale throws NullPointerException.
        return stickerScales.get(stickerId);
    }

    public List<String> getStickerIds() {
        // Returns the live list, which the next successful onServerAction clears and refills.
        return stickerIds;
    }
}
