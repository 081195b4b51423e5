/*
 * Worker thread that drains a queue in batches. enqueue adds entries to addingQueue under its
 * lock, skipping duplicates and entries refused by addFilter, and wakes the thread if it sleeps
 * and is not suspended. run moves everything pending into queue, hands that batch to the
 * subclass's requestLoop, clears it and sleeps once nothing is pending. Exceptions from
 * requestLoop go to onException, and an interrupt ends the thread for good.
 */
package com.brivavik.utils;

import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.Vector;

public abstract class QueueThread<T> extends Thread {
	
	protected static final String TAG = "NetworkQueueThread";
	
	private boolean sleeping = true;
	private boolean suspended = false;
	Object monitor = new Object();
	
	public List<T> queue = new Vector<T>();
	public List<T> addingQueue = new Vector<T>();

	protected Handler handler;

	protected abstract void requestLoop() throws Exception;
	protected abstract void publishProgress(OperationCallback.ResultEntry<T> result);

	public QueueThread(Handler handler) {
		setName("NetworkQueueThread");
		this.handler = handler;
	}
	
	public boolean enqueue(T entry) {
		synchronized (addingQueue) {
			if (addingQueue.contains(entry))
				return false;		//eliminate duplicate enqueue

			if (!addFilter(entry)) {
				onAddFilterFailed(entry);
				return false;
			}

			addingQueue.add(entry);
		}

		if (canResume())
			resumeThread();

		return true;
	}

	private void resumeThread() {
		synchronized(this)	{
			sleeping = false;
			this.notify();
		}
	}

	private boolean canResume() {
		return (sleeping && !suspended);
	}

	public void enqueue(T[] entries) {
		synchronized (addingQueue) {
			for (T e : entries) {
				if (!addingQueue.contains(e)) {

					if (addFilter(e))
						addingQueue.add(e);
					else
						onAddFilterFailed(e);
				}

			}
		}

		if (canResume())
			resumeThread();
	}
	
	public void enqueue(List<T> entries) {
		synchronized (addingQueue) {
			for (T e : entries) {
				if (!addingQueue.contains(e))	{

					if (addFilter(e))
						addingQueue.add(e);
					else
						onAddFilterFailed(e);
				}
			}
		}

		if (canResume())
			resumeThread();
	}

	protected void onAddFilterFailed(T entry){}
	protected boolean addFilter(T entry) { return true; }

	/**
	 * Only keeps a sleeping thread asleep; an awake thread goes on taking batches until nothing is
	 * pending.
	 */
	public void suspendThread() {
		suspended = true;
	}

	public void restoreThread() {
		Debug.logD(TAG, getName() + ": restored");
		suspended = false;
		resumeThread();
	}

	public boolean isSuspendedThread() {
		return suspended;
	}
	
	@Override
	public void run() {
		while (true) {
			try {
				// The inner loop rechecks sleeping after each wake, so a spurious wakeup does not
				// start an empty batch.
				if (sleeping)
					synchronized(this) {
						while (sleeping) {
							this.wait();
						}
					}

				synchronized (addingQueue) {
					queue.addAll(addingQueue);
					addingQueue.removeAll(queue);
					// Setting sleeping inside the addingQueue lock means an enqueue that adds
					// after this check sees sleeping true and wakes the thread unless it is
					// suspended.
					if (queue.size() == 0)
						sleeping = true;
				}

				if (queue.size() == 0) {
					continue;
				}

				requestLoop();

			} catch (InterruptedException e) {
				Debug.logE(TAG, getName() + ": InterruptedException: ", e);
				break;	// finish thread
			} catch (Exception e) {
				Log.e(TAG, "exception: ", e);
                onException(e);
			}

			// Clearing also after an exception drops the failed batch instead of retrying it.
			queue.clear();
		}
	}

    protected void onException(Exception exception) {
        publishProgress(new OperationCallback.ResultEntry<T>(exception));
    }
}
