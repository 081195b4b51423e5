/*
 * Downloads one media item as an mp4 into the owner's cache directory on a background thread, then
 * reports where to play it from. doInBackground reserves the file named after the media id,
 * follows one redirect by hand and copies the body. onPostExecute then posts a ChatEvent with the
 * local file, or with the remote URL when no file is available. An existing cached file is reused
 * without downloading.
 */
package com.galbeto.multisite.manager;

import android.net.Uri;
import android.os.AsyncTask;

import com.galbeto.multisite.events.ChatEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

class MediaDownloadTask extends AsyncTask<Void, Void, Void> {

	final MP4DownloadManager owner;
	private File downloadedFile = null;
	private String mediaId = null;
	private String url = null;

	MediaDownloadTask(MP4DownloadManager owner, String mediaId) {
		this.owner = owner;
		this.mediaId = mediaId;
		// The URL is built once, from the media id, through the owner.
		this.url = owner.buildGifUrl(this.mediaId);
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (downloadedFile != null) {
			owner.getApp().getEventBus().post(new ChatEvent(mediaId, Uri.fromFile(downloadedFile)));
		} else {
			owner.getApp().getEventBus().post(new ChatEvent(mediaId, Uri.parse(url)));
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			this.downloadedFile = createTargetFile();
		} catch (IOException e) {
			return null;
		}
		int count;
		try {
			URL url = new URL(this.url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Redirects are not followed automatically, so the Location header can be read. A
			// missing header makes new URL throw, which lands in the catch below.
			con.setInstanceFollowRedirects(false);
			// the media is served from the redirect target
			URL secondURL = new URL(con.getHeaderField("Location"));
			URLConnection conection = secondURL.openConnection();
			FileOutputStream fos = null;
			InputStream is = null;
			try {
				fos = new FileOutputStream(downloadedFile);
				is = conection.getInputStream();
				// The body is copied in 1 KB chunks until read returns -1.
				byte data[] = new byte[1024];
				while ((count = is.read(data)) != -1) {
					// writing data to file
					fos.write(data, 0, count);
				}
			} finally {
				// closing used streams
				if (is != null) {
					try {
						is.close();
					} catch (IOException ignored) {
					}
				}
				if (fos != null) {
					fos.close();
				}
			}
		} catch (Exception e) {
			// an incomplete file would be taken as downloaded next time
			if (downloadedFile != null) {
				downloadedFile.delete();
			}
			downloadedFile = null;
		}
		return null;
	}

	File createTargetFile() throws IOException {
		String name = mediaId + ".mp4";
		File result = new File(owner.cacheDir, name);
		if (result.exists()) {
			downloadedFile = result;
			throw new IOException();
		}
		result.createNewFile();
		return result;
	}

}
