package com.galbeto.multisite.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps delayed tasks under tags: a task is scheduled under its tag, run (posted after its delay)
 * and cancelled by tag.
 */
public class DelayedTaskManager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, DelayedTask> tasks = new HashMap<>();

    public DelayedTaskManager(Context context) {
    }

    public synchronized void schedule(String tag, DelayedTask task) {
        cancel(tag);
        tasks.put(tag, task);
    }

    public synchronized void run(String tag) {
        DelayedTask task = tasks.get(tag);
        if (task != null) {
            handler.removeCallbacks(task.getRunnable());
            handler.postDelayed(task.getRunnable(), task.getDelay());
        }
    }

    public synchronized void cancel(String tag) {
        DelayedTask task = tasks.remove(tag);
        if (task != null) {
            handler.removeCallbacks(task.getRunnable());
        }
    }
}
