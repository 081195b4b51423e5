package com.galbeto.sdk.util.images;

import com.galbeto.sdk.DatingApplication;
import com.galbeto.sdk.util.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches images into Picasso's cache before they are shown. Each URL is fetched once, under the
 * URL as its tag, so a fetch can be cancelled by its URL.
 */
public abstract class BaseImagePreloader {

    protected DatingApplication application;

    protected final List<String> preloadedUrls = new ArrayList<>();

    public BaseImagePreloader(DatingApplication application) {
        this.application = application;
    }

    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    /**
     * Sets the size and options of a fetch.
     */
    protected void configureRequest(RequestCreator requestCreator) {
    }

    /**
     * Starts fetching the URL; false when it was fetched already.
     */
    public boolean preload(String url) {
        if (url == null || preloadedUrls.contains(url)) {
            return false;
        }
        preloadedUrls.add(url);
        RequestCreator request = Picasso.with(application).load(url).tag(url);
        configureRequest(request);
        request.fetch();
        Logger.debug(getLogTag(), "preload " + url);
        return true;
    }

    public void cancel(String url) {
        if (preloadedUrls.remove(url)) {
            Picasso.with(application).cancelTag(url);
        }
    }

    public void clear() {
        for (String url : new ArrayList<>(preloadedUrls)) {
            cancel(url);
        }
    }
}
