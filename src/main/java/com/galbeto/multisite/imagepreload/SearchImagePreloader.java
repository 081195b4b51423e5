/*
 * Preloads primary profile photos around the visible part of a scrolling search list and cancels
 * those that fall out of range. onScrolled tracks the first visible position and derives a forward
 * or backward scroll direction from how it moved. On each position change it loads a window of
 * preloadRange profiles ahead in that direction. loadedUrls maps list index to the requested url,
 * so evictOutsideRange can cancel and forget entries outside the current window. setProfiles must
 * supply the list before scrolling has any effect, and preloadNext replays the window for the last
 * known position.
 */
package com.galbeto.multisite.imagepreload;

import android.text.TextUtils;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;
import com.galbeto.sdk.util.images.BaseImagePreloader;
import com.google.gson.internal.LinkedTreeMap;
import com.squareup.picasso.RequestCreator;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tn.network.core.models.data.profile.Profile;

public class SearchImagePreloader extends BaseImagePreloader {
    private final String logTag = "SearchImagePreloader Picasso";
    /**
     * Direction values used by the switch in preloadWindow; scrollDirection starts at
     * DIRECTION_FORWARD.
     */
    private final int DIRECTION_FORWARD = 0;

    /**
     * Margin kept on each side of the visible range when the scroll direction flips.
     */
    private int preloadOffset = 1;
    private List<Profile> profiles;
    private int scrollDirection = 0;
    private int visiblePosition;
    private int visibleOffset;
    private final int DIRECTION_BACKWARD = 1;
    private LinkedTreeMap<Integer, String> loadedUrls = new LinkedTreeMap<>();
    private int preloadRange = 3;
    private int imageSize;
    private IndexMapper indexMapper;


    public SearchImagePreloader(DatingApplication datingApplication) {
        super(datingApplication);
        imageSize = datingApplication.getEmojiImageLoader().getHalfScreenSize();
    }

    /**
     * Indices in loadedUrls point into the old list, so the map is emptied when the list is
     * replaced.
     */
    public void setProfiles(List<Profile> profiles) {
        this.profiles = profiles;
        loadedUrls.clear();
    }

    @Override
    protected String getLogTag() {
        return logTag;
    }

    /**
     * Falls back to the window at position 0 when the stored position is past the end of the
     * current list, for example after a shorter list was set.
     */
    public void preloadNext() {
        if (profiles == null || profiles.isEmpty()) {
            return;
        }
        if (profiles.size() > visiblePosition) {
            preloadWindow(visiblePosition, visibleOffset);
        } else {
            preloadWindow(0, 0);
        }
    }


    @Override
    protected void configureRequest(RequestCreator requestCreator) {
        requestCreator
                .resize(imageSize, imageSize)
                .centerCrop()
                .onlyScaleDown();
    }

    /**
     * Positions are mapped before the empty check, and nothing is stored while no profiles are
     * set.
     */
    public void onScrolled(int firstVisiblePosition, int visibleOffset) {
        if (indexMapper != null) {
            firstVisiblePosition = indexMapper.mapPosition(firstVisiblePosition);
            visibleOffset = indexMapper.mapPosition(visibleOffset);
        }
        if (profiles == null || profiles.isEmpty()) {
            return;
        }

        // An unchanged position keeps the previous direction.
        int newDirection = scrollDirection;
        if (firstVisiblePosition > visiblePosition) {
            newDirection = DIRECTION_FORWARD;
        } else if (firstVisiblePosition < visiblePosition) {
            newDirection = DIRECTION_BACKWARD;
        }

        // The direction changes only when the position moves, so this trimming is always followed
        // by loading a new window below.
        if (newDirection != scrollDirection) {
            stopOffsetPreloading(firstVisiblePosition, visibleOffset);
        }
        scrollDirection = newDirection;


        if (firstVisiblePosition != visiblePosition) {
            preloadWindow(firstVisiblePosition, visibleOffset);
        }

        // Stored last so the comparisons above see the previous position.
        visiblePosition = firstVisiblePosition;
        this.visibleOffset = visibleOffset;
    }

    private void preloadWindow(int firstVisiblePosition, int visibleOffset) {
        int start = 0;
        int end = 0;
        // Forward covers visibleOffset + 1 to visibleOffset + preloadRange; backward covers the
        // preloadRange positions before firstVisiblePosition.
        switch (scrollDirection) {
        case DIRECTION_FORWARD:
            start = visibleOffset + 1;
            end = visibleOffset+ preloadRange;
            break;
        case DIRECTION_BACKWARD:
            start = firstVisiblePosition - preloadRange;
            end = firstVisiblePosition - 1;
            break;
        }

        // Example with preloadRange 3 and 12 profiles: forward with visibleOffset 10 gives 11..13,
        // clamped to 11..11. Backward at position 2 gives -1..1, clamped to 0..1, and backward at
        // position 0 gives 0..0. start is lowered to end so the loop never runs backwards.
        start = Math.max(start, 0);
        end = Math.max(end, 0);
        end = Math.min(end, profiles.size() - 1);
        start = Math.min(start, end);

        Logger.debug(logTag, "preloadNextUrls firstVisiblePosition=" + firstVisiblePosition
                + " startIndex = " + start
                + " endIndex = " + end);

        evictOutsideRange(start, end);

        for (int x = start; x <= end; x++) {
            Profile userProfile = profiles.get(x);

            if (userProfile.getPrimaryPhoto() != null) {
                // The avatar url is preferred; the full-size url is used only when the avatar url
                // is null or empty.
                String url = userProfile.getPrimaryPhoto().getAvatarUrl();

                if (TextUtils.isEmpty(url)) {
                    url = userProfile.getPrimaryPhoto().getFullSizeUrl();
                }

                // Skips urls the base preloader already holds in preloadedUrls.
                if (!preloadedUrls.contains(url)) {
                    cacheUrl(x, url);
                }
            }
        }
    }

    private void cacheUrl(int index, String url) {
        if(url != null && super.preload(url)){
            loadedUrls.put(index, url);
            Logger.debug(logTag, "loadUrl index=" + index);
        }
    }

    /**
     * Evicts the preloaded urls outside the window around the visible range.
     */
    private void stopOffsetPreloading(int firstVisiblePosition, int visibleOffset) {
        Logger.debug(logTag, "stopOffsetPreloading");
        int windowStart = firstVisiblePosition - preloadOffset;
        int windowEnd = visibleOffset + preloadOffset;
        evictOutsideRange(windowStart, windowEnd);
    }

    /**
     * Removing through the iterator lets entries leave the map during the loop without a
     * ConcurrentModificationException; each removed url is also passed to cancel.
     */
    private void evictOutsideRange(int startIndex, int endIndex) {
        Iterator<Map.Entry<Integer, String>> iterator = loadedUrls.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            int entryPosition = entry.getKey();
            if (entryPosition < startIndex || entryPosition > endIndex) {
                cancel(entry.getValue());
                iterator.remove();
            }
        }
    }

    public void setPreloadRange(int preloadRange) {
        this.preloadRange = preloadRange;
    }

    @Override
    public void clear() {
        super.clear();
        loadedUrls.clear();
    }

    public void setIndexMapper(IndexMapper indexMapper) {
        this.indexMapper = indexMapper;
    }
}
