/*
 * Downloads images by URL on a queue thread and stores them in the resource manager. enqueue logs
 * each URL, and addFilter turns away URLs whose image is already stored. requestLoop walks the
 * queue, fetching each URL with bounded connect and read timeouts. It decodes the stream with
 * bitmap options shared across requests. Every outcome, including a null bitmap, is posted to the
 * handler, which calls storeImage on the handler's thread. After an OutOfMemoryError the URL is
 * queued again, and the thread collects garbage and pauses before moving on.
 */
package com.lanteria.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivavik.utils.NetworkQueueThread;
import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.managers.NetworkRequestHandler;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class RequestUrlPhotosThread extends NetworkQueueThread<String> {
	final String TAG = "RequestUrlPhotosThread";

	public RequestUrlPhotosThread(NetworkRequestHandler handler) {
		super(handler);
		setName("RequestUrlPhotosThread");
	}

	// Loaded images are delivered through publishProgress(String, Bitmap) instead
	@Override
	protected void publishProgress(OperationCallback.ResultEntry<String> result) {
	}

	/**
	 * Runs storeImage through the handler rather than on this worker thread; image may be null
	 * when the download or decode failed.
	 */
	public void publishProgress(final String url, final Bitmap image) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ComponentManager.getResourceManager().storeImage(url, image);
			}
		});
	}

	@Override
	public boolean enqueue(String item) {
		Debug.logD(TAG, "enqueue: " + item);
		return super.enqueue(item);
	}

	@Override
	protected boolean addFilter(String item) {
		// Returning false keeps an already-stored URL from being downloaded again.
		if (ComponentManager.getResourceManager().hasImage(item))
			return false;
		return true;
	}

	@Override
	protected void onAddFilterFailed(String item) {
		publishProgress(new OperationCallback.ResultEntry<String>(item));
	}

	/**
	 * One 1 MiB scratch buffer, handed to every decode through bitmapOptions.inTempStorage.
	 */
	final int storageSize = 1024 * 1024;
	/**
	 * Pause in milliseconds after an OutOfMemoryError before the next request is attempted.
	 */
	final long OUT_OF_MEMORY_WAIT = 3000;
	final int CONNECTION_TIMEOUT = 10000;
	byte[] tempStorage;
    BitmapFactory.Options bitmapOptions;

	@Override
	protected void requestLoop() throws Exception {
        // Lazy setup on the first loop; if the buffer allocation fails, the options are still
        // built with a null inTempStorage. Because tempStorage stays null, the allocation is tried
        // again on the next loop.
        if(tempStorage == null)
        {
            try {
                tempStorage = new byte[storageSize];
            } catch (OutOfMemoryError e) {
                Debug.logE(TAG, getName() + ": error creating tempStorage ", e);
                tempStorage = null;
            }
            bitmapOptions = new BitmapFactory.Options();
            // Marks decoded bitmaps as purgeable so the system may reclaim their pixel memory.
            bitmapOptions.inPurgeable = true;
            bitmapOptions.inTempStorage = tempStorage;
        }

		Debug.logD(TAG, TAG + " queue size = " + queue.size());

        // -1 means no retry; only the OutOfMemoryError catch sets it, and it is reset after each
        // retry.
        long delay = -1;
		for (String request : queue) {
			URL url;
			InputStream input = null;
            HttpURLConnection connection = null;
            Bitmap bitmap = null;

			try {
				url = new URL(request);
                connection = (HttpURLConnection)url.openConnection();
                connection.setDoInput(true);
                // The connect and read phases are each bounded, at 10 s.
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setReadTimeout(CONNECTION_TIMEOUT);
                connection.connect();

                input = connection.getInputStream();
                input = new FlushedInputStream(input);

                bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
			} catch (SocketTimeoutException e) {
                Debug.logE(TAG, getName() + ": timeoutException!");
			} catch (Exception e) {
				Debug.logE(TAG, getName() + ": exception: ", e);
			} catch (OutOfMemoryError e) {
                Debug.logE(TAG, getName() + ": OutOfMemoryError: ", e);
                delay = OUT_OF_MEMORY_WAIT;
			} finally {
                // This block runs for every request whether or not it failed: disconnect, close,
                // log a null result, publish, then possibly retry.
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Throwable ex) {
                        Debug.logE(TAG, "connection.disconnect exception: ", ex);
                    }
                }
				if (input != null) {
					try {
						input.close();
					} catch (Throwable ex) {
						Debug.logE(TAG, "input.close exception: ", ex);
					}
				}

                if (bitmap == null)
                {
                    if (connection != null) {
                        try {
                            // Reading the response message or code can itself throw when no
                            // response arrived, so that case falls back to a plain log line.
                            Debug.logE(TAG, "Loaded bitmap is null at: " + request + " responseLine: " + connection.getResponseMessage() + " code: " + connection.getResponseCode());
                        } catch (Exception ex) {
                            Debug.logE(TAG, "Loaded bitmap is null at: " + request, ex);
                        }
                    } else
                        Debug.logE(TAG, "Loaded bitmap is null at: " + request);
                }

                // Published even when bitmap is null, so storeImage also receives failures.
                publishProgress(request, bitmap);

                // After running out of memory, retry the request later
                if (delay > 0)
                {
                    Debug.logI(TAG, "Re-equeing request: " + request);
                    // The URL goes back on the queue, then the thread blocks for the delay after
                    // asking for garbage collection.
                    enqueue(request);

                    System.gc();
                    Thread.sleep(delay);

                    delay = -1;
                }
			}
		}
	}
}
