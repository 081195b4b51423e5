package com.brivavik.utils.managers;

import android.graphics.Bitmap;
import android.os.Handler;

/**
 * Receives the bitmaps that the file worker thread reads and downloads deliver.
 */
public interface ResourceRequestHandler {
	public void putImage(String url, Bitmap bitmap);

	public void storeImage(String url, Bitmap photo);

	public void onLowMemory();

	public Handler getUIHandler();
}
