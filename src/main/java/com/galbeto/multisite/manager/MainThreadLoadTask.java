package com.galbeto.multisite.manager;

import com.squareup.picasso.Target;

/**
 * Loads an image into a target; posted to the main thread, where Picasso's into() must run.
 */
class MainThreadLoadTask implements Runnable {

    private final ResourceManagerMs manager;
    private final String url;
    private final Target target;

    MainThreadLoadTask(ResourceManagerMs manager, String url, Target target) {
        this.manager = manager;
        this.url = url;
        this.target = target;
    }

    @Override
    public void run() {
        manager.loadImage(url, target);
    }
}
