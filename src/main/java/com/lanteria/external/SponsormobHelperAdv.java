/*
 * Reports a download to a fixed HTTP endpoint at most once per install. An app-private marker file
 * records a successful report, and its absence triggers a request that carries the transaction
 * type and the device hash from getUserHash.
 */
package com.lanteria.external;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class SponsormobHelperAdv extends SponsormobHelper {
	
	 private static final String FILE_NAME = "sponsormobDownloadReported";
	 
	 public static void reportDownload(Activity activity, String transactionType) {
		boolean reported = false;
		// The marker is looked up by name among the app's private files, so its content is never
		// read.
		for (String fileName: activity.fileList()) {
			if (fileName.equals(FILE_NAME)) 
				reported = true;
		}
		if (!reported) {
			URL url;
			try {
				url = new URL("http://action.sponsormob.com/?e=4&t=" + transactionType + "&c=" + getUserHash(activity));

				try {
					final URLConnection con = url.openConnection();
	
					String line;
					boolean statusOK = false;
	
					BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
					// Only a non-empty first line of the response body counts as success.
					if ((line = reader.readLine()) != null && line.length() > 0) {
						statusOK = true;
					}
					reader.close();
	
					if (statusOK && con instanceof HttpURLConnection) {
						final HttpURLConnection huc = (HttpURLConnection) con;
						final int responseCode = huc.getResponseCode();
	
						// The marker is written only after a non-empty body and HTTP 200; an
						// IOException or any other outcome leaves it absent, so the next call
						// sends the report again.
						if (responseCode == 200) {
							FileOutputStream fos  = activity.openFileOutput(FILE_NAME, Activity.MODE_PRIVATE);
							fos.write("OK".getBytes());
							fos.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
	 }

}
