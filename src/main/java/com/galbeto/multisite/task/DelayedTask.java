package com.galbeto.multisite.task;

/**
 * A runnable with the delay after which it should run.
 */
public class DelayedTask {

    private final Runnable runnable;
    private final long delay;

    public DelayedTask(Runnable runnable, long delay) {
        this.runnable = runnable;
        this.delay = delay;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public long getDelay() {
        return delay;
    }
}
