/*
 * Collects distinct elements and passes the whole pending list to a DelayedOperation a fixed delay
 * after the first enqueue since the last run. The started flag guards scheduling: enqueue sets it
 * and posts the runnable, and the runnable clears it after the operation, so the next enqueue
 * schedules a new batch. Elements stay in the list until the operation or filter removes them.
 */
package com.lanteria.models;

import android.os.Handler;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class DelayedQueue<T> {
	private static final String TAG = "Utils";

	private List<T> queue;
	private boolean started;
	private Handler handler;
	private final DelayedOperation<T> delayedOperation;
	private long delay;
	private int maxQueueSize = Integer.MAX_VALUE;

	public DelayedQueue(long delay, DelayedOperation<T> delayedOperation) {
		started = false;
		queue = new Vector<T>();

		// Handler() binds to the constructing thread's Looper, so the delayed operation runs on
		// that thread.
		handler = new Handler();
		this.delay = delay;
		this.delayedOperation = delayedOperation;
	}

	public void enqueueAll(Collection<T> elements) {
		synchronized (queue) {
			for (T element : elements) {
				if (!queue.contains(element)) {
					queue.add(element);
				}
			}

			if (!started) {
				started = true;
				handler.postDelayed(runnable, delay);
			}
		}
	}

	public void enqueue(T element) {
		synchronized (queue) {
			if (!queue.contains(element)) {
				queue.add(element);
			}
		}

		if (!started) {
			started = true;
			handler.postDelayed(runnable, delay);
		}
	}

	public void reset() {
		started = false;
	}

	private final Runnable runnable = new Runnable() {

		public void run() {
			// If reset() ran before the delay elapsed, this posting skips the operation.
			if (started) {
				delayedOperation.delayedOperation(queue);
				reset();
			}
		}
	};

	public static interface DelayedOperation<T> {
		void delayedOperation(List<T> list);
	}

	public void filter(List<T> list) {
		queue.removeAll(list);
	}

	public void filter(T item) {
		queue.remove(item);
	}

	public List<T> getQueue() {
		return queue;
	}

	public int getMaxQueueSize() {
		return maxQueueSize;
	}

	public void setMaxQueueSize(int maxQueueSize) {
		this.maxQueueSize = maxQueueSize;
	}
}
