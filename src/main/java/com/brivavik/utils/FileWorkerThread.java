/*
 * Keeps a disk cache of bitmaps in the app's cache directory, one file per image URI named by its
 * MD5 hash plus .image, served from a queue thread. Each FileRequestEntry does its work in process
 * on this thread: reads decode a cached file, store it in resourceHandler and post it to a
 * ProgressImageSwitcher or callback tag on the UI handler; writes save the bitmap as JPEG and grow
 * the shared cacheSize total, and passing MAX_CACHE_SIZE queues a pass that deletes the largest
 * files first. init seeds cacheSize from files on disk and disables the cache without a cache
 * directory.
 */
package com.brivavik.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivavik.utils.managers.ResourceRequestHandler;
import com.brivavik.utils.views.ProgressImageSwitcher;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class FileWorkerThread extends QueueThread<FileWorkerThread.FileRequestEntry> {

	private static final String TAG = "FileWorkerThread";
	private ResourceRequestHandler resourceHandler;
	/**
	 * 3 * 1024 * 1024 = 3,145,728 bytes; a write that pushes cacheSize past this queues a free-up
	 * pass.
	 */
	private final long MAX_CACHE_SIZE = 1024*1024*3;          // bytes
	private long cacheSize = 0;
	private boolean enabled = true;
	private Context context;

	public static abstract class FileRequestEntry extends OperationCallback.RequestEntry<Bitmap> {
		public abstract void process(Context context) throws Exception;
	}

	public abstract class FileResultEntry extends OperationCallback.ResultEntry<Bitmap> {
		public abstract void process(Context context) throws Exception;
	}

	public FileWorkerThread(Context ctx, ResourceRequestHandler resourceHandler) {
		super(resourceHandler.getUIHandler());
		this.resourceHandler = resourceHandler;
		this.context = ctx;
		init();
	}

	/****************************
	 ******  Implementation ***** 
	 ****************************/
	private final FileFilter photoFileFilter = new FileFilter() {
		public boolean accept(File pathname) {
			String path = pathname.getPath();
			return (path.endsWith(".image"));
		}
	};

	/**
	 * listFiles returns null when the directory can't be listed, which leaves cacheSize at zero.
	 */
	void init() {
		File cacheDir=context.getCacheDir();
	    
		if (cacheDir == null) {
	    	enabled = false;
	    	return;
	    }
	    
	    File[] files=cacheDir.listFiles(photoFileFilter);
	    if (files != null)
		    for (File f : files)
		        cacheSize += f.length();
	    else
	    	cacheSize = 0;
	    
	    Debug.logD(TAG, "loaded cache size = " + cacheSize);
	}
	
	/**
	 * Checks only that the file exists, on the caller's thread, so a later read can still find it
	 * unreadable.
	 */
	public boolean hasImage(String path) {
		if (!enabled)
			return false;
		File cacheFile = constructFileForImageCache(context, path);

        return cacheFile.exists();
	}
	
	/**
	 * Each call queues a new FreeUpRequestEntry, and entries keep identity equality, so repeated
	 * calls are not merged by the duplicate check in enqueue.
	 */
	public void freeUp() {
		Debug.logW(TAG, "freeing up");
		enqueue(new FreeUpRequestEntry());
	}

	@Override
	protected void requestLoop() throws Exception {
		// With the cache disabled the batch is skipped and QueueThread clears it, so those entries
		// get no reply.
		if (!enabled)  return;

        for (FileWorkerThread.FileRequestEntry reqEntry : queue) {
        	try {
            	if (reqEntry.preProcessor != null)	{
					reqEntry.preProcessor.preProcess(handler, reqEntry);
            	}
				reqEntry.process(context);
			} catch (Exception e) {
				Debug.logE(TAG, "requestLoop entry process exception: ", e);
			}
		}
	}
		
	/**
	 * Results leave through the private overloads below, so the exception QueueThread hands here
	 * after a failed batch is not forwarded.
	 */
	@Override
	protected void publishProgress(OperationCallback.ResultEntry result) {}

	private void publishProgress(final ProgressImageSwitcher imageSwitcher, final String url, final Bitmap bitmap) {
		handler.post(new Runnable() {
            public void run() {
            	if (imageSwitcher != null) {
            		imageSwitcher.setImage(url, bitmap);
            	}
            }
        });
	}
	
	private void publishProgress(final OperationCallback<Bitmap> callback, final String url, final Bitmap bitmap) {
		handler.post(new Runnable() {
            public void run() {
                OperationCallback.ResultEntry<Bitmap> result = new OperationCallback.ResultEntry<Bitmap>(bitmap);
                // The URL as tag lets one callback shared by many requests tell which image
                // arrived.
                result.tag = url;
            	callback.callback(result);
            }
        });
	}

	private static File constructFileForImageCache(Context context, String uri) {
        String md5Hash = Utils.getMd5Hash(uri);
        return new File(context.getCacheDir(), md5Hash + ".image");
	}

	/**
	 * Inner class, so it is created through a FileWorkerThread instance and uses that instance's
	 * resourceHandler and handler. A missing or unreadable file ends it without any reply; an
	 * OutOfMemoryError while decoding calls resourceHandler.onLowMemory.
	 */
	public class ReadPhotoRequestEntry extends FileRequestEntry {

		@Override
		public void process(Context context) throws Exception {
			try {
				File cacheFile = constructFileForImageCache(context, requestStr);

				if (!cacheFile.exists() || !cacheFile.canRead())
					return;

				Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());

				resourceHandler.putImage(requestStr, bitmap);

				// A tag of neither type leaves the bitmap only in resourceHandler's store.
				if (tag instanceof ProgressImageSwitcher){
					ProgressImageSwitcher prog = (ProgressImageSwitcher)tag;
					publishProgress(prog, requestStr, bitmap);
				}
				else if (tag instanceof OperationCallback<?>){
						publishProgress((OperationCallback<Bitmap>)tag, requestStr, bitmap);
				}
        	} catch (Exception e) {
        		Debug.logE(TAG, "ReadPhotoRequestEntry process exception: ", e);
        	} catch (OutOfMemoryError e) {
        		Debug.logE(TAG, "ReadPhotoRequestEntry process OutOfMemoryError: ", e);
        		resourceHandler.onLowMemory();
        	}
		}
	}
	
	public class WritePhotoRequestEntry extends FileRequestEntry {

		@Override
		public void process(Context context) throws Exception {
			
			if (tag == null)
				throw new Exception("bitmap is empty for: " + tag);
			
			String imageUri = requestStr;
			Bitmap bitmap = (Bitmap)tag;

            File cacheFile = constructFileForImageCache(context, imageUri);

			// createNewFile returns false when the file already exists, so an image cached before
			// is neither rewritten nor counted twice.
			if (!cacheFile.createNewFile())
				return;

			FileOutputStream fos= new FileOutputStream(cacheFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
			fos.close();
			
		    // update cache size and do free up if needed
			cacheSize = cacheSize + cacheFile.length();
			
			// freeUp only enqueues, so the pass runs in a later batch once the current one
			// finishes.
			if (cacheSize > MAX_CACHE_SIZE)
				freeUp();
		}
	}
	
	public class FreeUpRequestEntry extends FileRequestEntry {
		final double freeUpFactor = 0.6;

		@Override
		public void process(Context context) throws Exception {

			Debug.logD(TAG, "Free up in progress");
			
			File dir = context.getCacheDir();
			File[] files = dir.listFiles(photoFileFilter);
			if (files == null)
				files = new File[0];
			
			// largest files first
			Arrays.sort(files, new Comparator<File>(){
			    public int compare(File f1, File f2) {
			    	if (f1.length() > f2.length())	{
			    		return -1;
			    	} else if (f1.length() < f2.length()) {
			    		return 1;
			    	} else
			    		return 0;
			    } });

			if (files.length > 0)
				Debug.logD(TAG, "largest = " + files[0].length() + " smallest = " + files[files.length - 1].length());
			
			// 0.6 of 3,145,728 truncates to 1,887,436 bytes; with cacheSize 3,300,000 and the two
			// largest files at 900,000 and 700,000, deleting them gives 2,400,000 then 1,700,000
			// and the loop stops.
			long targetSize = (long) (MAX_CACHE_SIZE * freeUpFactor);
			int filesIndex = 0;

            while (cacheSize > targetSize && filesIndex < files.length) {
			
				long fileLen = files[filesIndex].length();
				// The index advances even when delete fails, so that file is passed over and its
				// size stays in the total.
				boolean ret = files[filesIndex++].delete();
				
				if (ret)
					cacheSize -= fileLen;
			}

			// Files ran out before the target was met, so the running total no longer
			// matches the disk: recount what is left.
			if (cacheSize > targetSize) {
				cacheSize = 0;
				// File.length returns 0 for deleted files, so summing the whole array counts only
				// what remains.
				for (File f : files)
					cacheSize += f.length();
			}
			
			Debug.logD(TAG, "Deleted " + filesIndex + " files. Total size = " + cacheSize);
		}
		
	}
	
}
