/*
 * Static logging helpers: only the error variants reach the Android log, while the file helpers
 * build a dated log path on external storage and append tagged lines through the shared writer.
 */
package com.lanteria;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;

public class Debug {
	static final boolean XMPP_DEBUG = false;
	static final boolean writeToFile = false;
	
	static FileWriter writer; 
	static File logFile;
	
	public static void initialize(Context context) {
	}
	
	/**
	 * Yields a path like <external storage>/.cupid/<dd-MM-yy>.log and creates the .cupid folder if
	 * it is absent; a failure to create it is only logged.
	 */
	private static File constructDebugFile(Context context) {
		String date = DateFormat.format("dd-MM-yy", System.currentTimeMillis()).toString();
		String parentString = String.format("%s/.cupid", Environment.getExternalStorageDirectory());
		File parent = new File(parentString);
		if (!parent.exists()) {
			try {
				parent.mkdir();
			} catch (Exception e) {
				Log.e("DatingApplication", "Couldn't create parent dir: ", e);
			}
		}
		String fileString = String.format("%s/%s.log", parent, date); 
		return new File(fileString);
	}

	public static void logD(String TAG, String string) {
	}
	
	/**
	 * Each entry is written as "tag> msg" plus a newline and flushed at once; any write error goes
	 * to the Android error log instead of propagating.
	 */
	public static void writeToLogFlie(String tag, String msg) {
		try {
			writer.append(String.format("%s> %s\n", tag, msg));
			writer.flush();
		} catch (Exception e) {
			Log.e(tag, "Couldn't write to file", e);
		}
	}

	public static void logI(String TAG, String string) {
	}

	public static void logW(String TAG, String string) {
	}

	public static void logE(String TAG, String string) {
		// Passes a null throwable, so the message is logged without a stack trace.
		logE(TAG, string, null);
	}

	public static void logE(String TAG, String string, Throwable e) {
		Log.e(TAG, string, e);
	}

}
