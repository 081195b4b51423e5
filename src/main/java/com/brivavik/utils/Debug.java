/*
 * Collects debug output and per-request timing rows. trackStartRequest keys a TrackingEntry by its
 * RequestEntry in the shared static trackingMap with a start time, trackRequestEvent appends
 * checkpoints, and trackEndRequest removes the entry, adds an end time and writes it as one
 * semicolon-separated line to trackFileWriter. flushTracking writes whatever is still open and
 * empties the map. writeToLogFlie appends tagged lines to the shared writer, and the two construct
 * methods build per-day file paths in a dot-prefixed folder named after TAG under external
 * storage.
 */
package com.brivavik.utils;

import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Debug {

	public static String TAG="BeNaughty";
	
	static File logFile;
	static File trackFile;

	static final boolean writeToFile = false;
	public static final boolean REQUEST_TRACKING = false;
	/**
	 * Lookups match only the same RequestEntry instance, since RequestEntry keeps Object's equals
	 * and hashCode; the map is a plain HashMap with no locking.
	 */
	private static Map<OperationCallback.RequestEntry, TrackingEntry> trackingMap = new HashMap<OperationCallback.RequestEntry, TrackingEntry>();


	public static final boolean ENABLED = false; 

	
	/**
	 * Builds a path of the form <external storage>/.<TAG>/<dd-MM-yy>-track.csv, so each day gets
	 * one tracking file; only the folder is created here, not the file, and an exception while
	 * creating it is logged while the path is still returned.
	 */
	private static File constructTrackFile(Context context) {
		String fname = DateFormat.format("dd-MM-yy", System.currentTimeMillis()).toString();
        String path = String.format("%s/."+TAG, Environment.getExternalStorageDirectory());
        File folder = new File(path);
        if (!folder.exists()) {
        	try {
				folder.mkdir();
			} catch (Exception e) {
				Log.e(TAG, "Couldn't create parent dir: ", e);
			}
        }
        
        String filePath = String.format("%s/%s-track.csv", folder, fname);
		
		return new File(filePath);
	}

	/**
	 * Same path rule as constructTrackFile but with a .log suffix, so one day's log and tracking
	 * files sit side by side.
	 */
	private static File constructDebugFile(Context context) {
		String fname = DateFormat.format("dd-MM-yy", System.currentTimeMillis()).toString();
        String path = String.format("%s/."+TAG, Environment.getExternalStorageDirectory());
        File folder = new File(path);
        if (!folder.exists()) {
        	try {
				folder.mkdir();
			} catch (Exception e) {
				Log.e(TAG, "Couldn't create parent dir: ", e);
			}
        }
        
        String filePath = String.format("%s/%s.log", folder, fname);
		
		return new File(filePath);
	}
	
	static FileWriter writer;
	static FileWriter trackFileWriter;
	public static void initialize(Context context) {
	}

	public static void logD(String TAG, String message) {
	}

	/**
	 * Each line is written as TAG> message and flushed at once; any exception from the writer,
	 * including one from a writer never assigned, is caught and reported through Log.e rather than
	 * thrown to the caller.
	 */
	public static void writeToLogFlie(String TAG, String message) {
		try {
			writer.append(String.format("%s> %s\n", TAG, message));
			writer.flush();
		} catch (Exception e) {
			Log.e(TAG, "Couldn't writer to file", e);
		}
	}

	public static void logI(String TAG, String message) {
	}

	public static void logW(String TAG, String message) {
	}

	public static void logE(String TAG, String message) {
		logE(TAG, message, null);
	}

	public static void logE(String TAG, String message, Throwable e) {
	}

    /**
     * Holds one request's checkpoints in call order: start, any events, then end; the customData
     * form of trackRequestEvent adds a timestamp followed by that value, so not every column is a
     * time.
     */
    private static class TrackingEntry {
        OperationCallback.RequestEntry request;
        Throwable exception;
        List<Long> checkpoints = new LinkedList<Long>();

        public TrackingEntry(OperationCallback.RequestEntry request) {  this.request = request; }

        public void setException(Throwable e) { this.exception = e; }
        public void addCheckpoint(long t) { checkpoints.add(t); }

        private void writeCsvTrackingValue(StringBuilder writer, String value) {
            writer.append(value).append(';');
        }

        /**
         * Produces action;t1;t2;...;exception; plus CRLF, with the exception column only when one
         * was set; a request started at 1000 and ended at 1250 gives action;1000;1250; then CRLF.
         * A null writer or an IOException is reported through logE instead of thrown.
         */
        public void writeTo(Writer writer)
        {
            StringBuilder stringBuilder = new StringBuilder();
            writeCsvTrackingValue(stringBuilder, Utils.getRequestAction(request.requestStr));

            for (int i = 0; i < checkpoints.size(); i++)
                writeCsvTrackingValue(stringBuilder, String.valueOf(checkpoints.get(i)));

            if (exception != null)  writeCsvTrackingValue(stringBuilder, exception.toString());

            stringBuilder.appendCodePoint('\r');
            stringBuilder.appendCodePoint('\n');

            if (writer == null) {
                logE(TAG, "TrackingEntry: writer == null");
            } else {
                try {
                    writer.write(stringBuilder.toString());
                    writer.flush();
                } catch (IOException e) {
                    logE(TAG, "writerTo exception: ", e);
                }
            }
        }
    }

    public static void trackStartRequest(OperationCallback.RequestEntry requestEntry) {
        logD(TAG, "trackStartRequest: " + Utils.getRequestAction(requestEntry.requestStr));

        long t = System.currentTimeMillis();
        TrackingEntry trackingEntry = new TrackingEntry(requestEntry);
        trackingEntry.addCheckpoint(t);
        // Starting the same entry again replaces the earlier entry and drops its checkpoints.
        trackingMap.put(requestEntry, trackingEntry);
    }

    public static void trackRequestEvent(OperationCallback.RequestEntry requestEntry) {
        logD(TAG, "trackRequestEvent: " + Utils.getRequestAction(requestEntry.requestStr));

        long t = System.currentTimeMillis();
        TrackingEntry trackingEntry = trackingMap.get(requestEntry);

        // Events for a request never started, or already ended, are reported and not recorded.
        if (trackingEntry != null)
            trackingEntry.addCheckpoint(t);
        else
            logE(TAG, "no tracking entry for: " + requestEntry + " " + Utils.getRequestAction(requestEntry.requestStr));
    }

    public static void trackRequestEvent(OperationCallback.RequestEntry requestEntry, long customData) {
        logD(TAG, "trackRequestEvent: " + Utils.getRequestAction(requestEntry.requestStr) + " " + customData);

        TrackingEntry trackingEntry = trackingMap.get(requestEntry);

        if (trackingEntry != null) {
            long t = System.currentTimeMillis();
            trackingEntry.addCheckpoint(t);
            trackingEntry.addCheckpoint(customData);
        } else
            logE(TAG, "no tracking entry for: " + requestEntry + " " + Utils.getRequestAction(requestEntry.requestStr));
    }

    /**
     * Logs the end at error level with the throwable, then finishes the entry the same way as the
     * one-argument form.
     */
    public static void trackEndRequest(OperationCallback.RequestEntry requestEntry, Throwable exception) {
        logE(TAG, "trackEndRequest: " + Utils.getRequestAction(requestEntry.requestStr), exception);

        long t = System.currentTimeMillis();
        // Removing before writing makes a second end call for the same request do nothing, so each
        // row is written once.
        TrackingEntry trackingEntry = trackingMap.remove(requestEntry);

        if (trackingEntry != null) {
            trackingEntry.addCheckpoint(t);
            trackingEntry.writeTo(trackFileWriter);
        }
    }

    public static void trackEndRequest(OperationCallback.RequestEntry requestEntry) {
        logD(TAG, "trackEndRequest: " + Utils.getRequestAction(requestEntry.requestStr));

        long t = System.currentTimeMillis();
        TrackingEntry trackingEntry = trackingMap.remove(requestEntry);

        if (trackingEntry != null) {
            trackingEntry.addCheckpoint(t);
            trackingEntry.writeTo(trackFileWriter);
        }
    }

    public static void flushTracking() {
        logD(TAG, "flushTracking");

        // Entries still here have no end checkpoint, so their rows stop at the last event seen.
        for (TrackingEntry trackingEntry : trackingMap.values()) {
            trackingEntry.writeTo(trackFileWriter);
        }

        trackingMap.clear();
    }

}
