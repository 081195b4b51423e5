/*
 * Manages the app's local resources: saved login data and flags through a database helper,
 * received photos in the device media store, decoded images, location lists and icebreaker lists
 * fetched at login. A content-URI image is served from a soft-reference map or decoded in the
 * background on the network manager's request queue, with the result posted to the image
 * switcher's handler; any other image goes to the base class by URL. Decoding halves the image by
 * doubling the sample size after each failure. init must run before the saved-data accessors,
 * since it sets databaseHelper; onLogin registers a localization receiver that onLogout
 * unregisters.
 */
package com.lanteria;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.brivavik.utils.DefaultRequestThread;
import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.managers.NetworkRequestHandler;
import com.brivavik.utils.views.ProgressImageSwitcher;
import com.lanteria.models.Icebreaker;
import com.lanteria.models.User;
import com.lanteria.models.UserPhotoEntry;
import com.lanteria.network.NetworkManager;

import dalvik.system.VMRuntime;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.xbill.DNS.utils.base64;

public class ResourceManager extends com.brivavik.utils.managers.ResourceManager implements
		ComponentManager.MemoryListener, NetworkManager.ConnectionListener {

	/**
	 * Key of the boolean extra read by isSadExecuted and written by setSadExecuted through the
	 * shared database helper.
	 */
	public static final String PREFS_SAD_KEY = "com.lanteria.executed.SAD";
	private final Context context;
	private List<LocationEntry> availableLocations;
	private Map<String, List<String>> cacheLocations;
	/**
	 * Decoded content-URI bitmaps are held through soft references so the collector can reclaim
	 * them under memory pressure; background decodes write this map, so each access synchronizes
	 * on the map itself.
	 */
	private Map<Uri, SoftReference<Bitmap>> uriImages;
	/**
	 * Stays null until init() runs, and every saved-login and first-run accessor below
	 * dereferences it.
	 */
	private DatabaseHelper databaseHelper;
	private final String TAG = "ResourceManager";
	/**
	 * Limits the decode retries: doubling from 1 gives 1, 2, 4 … 128, so at most eight decode
	 * attempts are made before the value reaches 256 and the decode gives up.
	 */
	final int MAX_SAMPLE_SIZE = 128;
	/**
	 * These bounds are used only by decodeStreamIntoBase64 to pick a sample size before the real
	 * decode.
	 */
	final int MAX_IMAGE_DECODE_WIDTH = 1024;
	final int MAX_IMAGE_DECODE_HEIGHT = 768;
	/**
	 * The constructor replaces this with a string resource, so every media query and insert uses
	 * the resource value as title and bucket name.
	 */
	private String CONTENT_BUCKET = "BeNaughty";

	public String getSavedScreenname() {
		return databaseHelper.getScreenname();
	}

	public String getSavedPassword() {
		return databaseHelper.getPassword();
	}

	public boolean getSavedAutoLogin() {
		return databaseHelper.isAutologin();
	}

	public void storeAutoLogin(boolean autoLogin) {
		databaseHelper.setAutoLogin(autoLogin);
	}

	public void storeScreenname(String screenname) {
		databaseHelper.setScreenname(screenname);
	}

	public void storePassword(String password) {
		databaseHelper.setPassword(password);
	}

	/**
	 * Writes screenname, password and auto-login flag in one helper call; only the username goes
	 * to the log.
	 */
	public void storeLoginData(String username, String password, boolean autoLogin) {
		Debug.logD(TAG, "storing login data: " + username);
		databaseHelper.setAuthData(username, password, autoLogin);
	}

	/**
	 * The media query runs inside a preprocessor on the network manager's request queue, not on
	 * the caller's thread, and the list is handed back through the handler that the queue passes
	 * in.
	 */
	public void readReceivedPhotos(final OperationCallback<List<UserPhotoEntry>> callback) {
		@SuppressWarnings("unchecked")
		final OperationCallback.RequestEntry<List<UserPhotoEntry>> requestEntry = new OperationCallback.RequestEntry<List<UserPhotoEntry>>();
		requestEntry.callback = callback;
		requestEntry.preProcessor = new DefaultRequestThread.PreProcessor<List<UserPhotoEntry>>() {
			@Override
			public void preProcess(Handler handler,
					final OperationCallback.RequestEntry<List<UserPhotoEntry>> requestEntry) throws Exception {

				Debug.logD(TAG, "readReceivedPhotos");
				// Both queries fetch only the _ID column, which is why getInt(0) reads the row id.
				final String[] IMAGE_COLS = { MediaStore.Images.Media._ID };
				final String[] THUMB_COLS = { MediaStore.Images.Media._ID };
				String bucket = CONTENT_BUCKET;
				int id;
				Uri uri;
				final List<UserPhotoEntry> result = new Vector<UserPhotoEntry>();

				// Matches images whose TITLE equals the bucket, which is the title
				// storeReceivedPhoto inserts with.
				Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_COLS, MediaStore.Images.Media.TITLE + "=?", new String[] { bucket }, null);
				if (c.moveToFirst()) {
					do {
						id = c.getInt(0);
						uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								Integer.toString(id));
						Debug.logD(TAG, "Got image id: " + id + " " + uri);

						final UserPhotoEntry entry = new UserPhotoEntry();
						entry.fullsizeUrl = uri.toString();

						Cursor cithumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(
								context.getContentResolver(), id, MediaStore.Images.Thumbnails.MINI_KIND,
								THUMB_COLS);

						// falls back to the full size uri when no thumbnail exists
						if (cithumb.moveToFirst()) {
							// id is reused for the thumbnail id; the next pass of the loop
							// overwrites it again from the outer cursor.
							id = cithumb.getInt(0);
							uri = Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
									Integer.toString(id));
							Debug.logD(TAG, "Got thumbnail id: " + id + " " + uri);
						}
						cithumb.close();
						entry.thumbnailUrl = uri.toString();
						result.add(entry);
					} while (c.moveToNext());
				} else {
					// With no match the list stays empty and is still delivered to the callback.
					Debug.logD(TAG, "no photos found");
				}
				c.close();

				// The callback is cleared after it runs, so a request entry reports its result
				// once.
				if (requestEntry.callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							requestEntry.callback.callback(
									new OperationCallback.ResultEntry<List<UserPhotoEntry>>(result));
							requestEntry.callback = null;
						}
					});
				}
			}
		};
		ComponentManager.getNetworkManager().enqueueRequest(requestEntry);
	}

	/**
	 * On a miss in the base class cache this starts an asynchronous fetch and returns null; on a
	 * hit it shows the bitmap at once and returns it.
	 */
	public Bitmap requestImage(ProgressImageSwitcher imageSwitcher, String url) {

		Bitmap b = getImage(url);
		if (b == null) {
			Debug.logD(TAG, "requestImage: no bitmap available, requesting");
			requestImage(url, imageSwitcher);
		} else {
			imageSwitcher.setImage(url, b);
		}
		return b;
	}

	public Bitmap requestImage(ProgressImageSwitcher imageSwitcher, final Uri uri) {

		Bitmap b = null;
		if (!uri.getScheme().startsWith("content")) {
			Debug.logD(TAG, "requestImage: uri not internal. network request is neccesary");
			b = requestImage(imageSwitcher, uri.toString());
		} else {
			SoftReference<Bitmap> image;
			synchronized (uriImages) {
				image = uriImages.get(uri);
			}
			// An entry is stale when it is absent, cleared by the collector or recycled; a stale
			// entry is removed before a new decode is queued.
			if (image == null || image.get() == null || image.get().isRecycled()) {
				synchronized (uriImages) {
					uriImages.remove(uri);
				}
				imageSwitcher.setCurrentStateLoading();
				imageSwitcher.setLoadUrl(uri.toString());
				@SuppressWarnings("unchecked")
				OperationCallback.RequestEntry<Bitmap> requestEntry = new OperationCallback.RequestEntry<Bitmap>();
				requestEntry.preProcessor = new DefaultRequestThread.PreProcessor<Bitmap>() {

					@Override
					public void preProcess(Handler handler, OperationCallback.RequestEntry<Bitmap> requestEntry)
							throws Exception {

						try {
							// If decoding gives null, b.getWidth() throws and the catch below logs
							// it, so nothing is posted or cached for that URI.
							final Bitmap b = decodeImageStream(uri);
							Debug.logD(TAG, "requestImage bitmap size: " + b.getWidth() + " " + b.getHeight());

							// The view update is posted to the switcher's own handler because this
							// code runs on the request queue thread.
							imageSwitcher.getHandler().post(new Runnable() {
								@Override
								public void run() {
									imageSwitcher.setImage(uri.toString(), b);
								}
							});
							synchronized (uriImages) {
								uriImages.put(uri, new SoftReference<Bitmap>(b));
							}
						} catch (Throwable ex) {
							Debug.logE(TAG, "requestImage: ", ex);
						}
					}
				};
				ComponentManager.getNetworkManager().enqueueRequest(requestEntry);
			} else {
				// On a cache hit the bitmap is shown and returned synchronously, without queuing a
				// request.
				b = image.get();
				imageSwitcher.setLoadUrl(uri.toString());
				imageSwitcher.setImage(uri.toString(), b);
				Debug.logD(TAG, "requestImage: " + uri + " " + b);
			}
		}
		// Null whenever a background load was started instead.
		return b;
	}

	/**
	 * Finds the stored image whose DESCRIPTION equals photoSid, which storeReceivedPhoto passes to
	 * insertImage as description; only the first match is shown, and without a match nothing is
	 * requested.
	 */
	public void requestReceivedPhoto(final ProgressImageSwitcher imageSwitcher, String photoSid) {
		Debug.logD(TAG, "requestReceivedPhoto: " + photoSid);
		final String[] IMAGE_COLS = { MediaStore.Images.Media._ID };
		Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_COLS, MediaStore.Images.Media.DESCRIPTION + "=?", new String[] { photoSid }, null);
		int id;
		Uri uri = null;

		if (c.moveToFirst()) {
			id = c.getInt(0);
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(id));

			requestImage(imageSwitcher, uri);
		}

		Debug.logD(TAG, "requestReceivedPhoto: " + uri);
		c.close();
	}

	public UserPhotoEntry storeReceivedPhoto(User user, String photoSid, Bitmap b) {
		Debug.logD(TAG, "storeReceivedPhoto: " + user + " " + photoSid + " " + b);
		String bucket = CONTENT_BUCKET;
		UserPhotoEntry entry = new UserPhotoEntry();
		// Inserts with the bucket as title and photoSid as description, and gets back a content
		// URI string, or null on failure.
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, bucket, photoSid);
		if (url == null) {
			Debug.logE(TAG, "storeReceivedPhoto: image could not be stored");
			return null;
		}
		// The last path segment is the row id; Integer.valueOf throws NumberFormatException if it
		// is not numeric.
		Uri uri = Uri.parse(url);
		String sid = uri.getLastPathSegment();
		Integer id = Integer.valueOf(sid);

		final String[] THUMB_COLS = { MediaStore.Images.Media._ID };
		Uri fullSizeUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				Integer.toString(id));
		Cursor cithumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(),
				id, MediaStore.Images.Thumbnails.MINI_KIND, THUMB_COLS);
		// Defaults to the full-size URI, so an image without a mini thumbnail uses itself as
		// thumbnail.
		Uri thumbUri = uri;

		if (cithumb.moveToFirst()) {
			id = cithumb.getInt(0);
			thumbUri = Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					Integer.toString(id));
			Debug.logD(TAG, "Got thumbnail id: " + id + " " + uri);
		} else {
			Debug.logW(TAG, "No thumbnail" + thumbUri);
		}
		cithumb.close();

		// id now holds the thumbnail row id, or the image's own row id when the fallback above was
		// kept.
		sid = thumbUri.getLastPathSegment();
		id = Integer.parseInt(sid);
		Debug.logD(TAG, "storeReceivedPhoto: stored " + url);
		// moves the inserted image into the app's own media bucket
		ContentValues cv = new ContentValues();
		// The bucket id is the hash code of the lowercased bucket name, so every photo stored here
		// gets the same bucket id.
		cv.put(MediaStore.Images.Media.BUCKET_ID, bucket.toLowerCase().hashCode());
		cv.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		cv.put(MediaStore.Images.Media.DISPLAY_NAME, bucket);
		// Stores the thumbnail row id chosen above in an extra column of the full-size row.
		cv.put(MediaStore.Images.Media.PICASA_ID, id);

		// The update targets the full-size row; its count is only logged, and the entry is
		// returned whatever it is.
		int count = context.getContentResolver().update(uri, cv, null, null);

		Debug.logD(TAG, "storeReceivedPhoto updated: " + count + " at " + uri);

		entry.fullsizeUrl = url;
		entry.thumbnailUrl = thumbUri.toString();

		return entry;
	}

	public boolean isSadExecuted() {
		// Goes through ComponentManager's helper rather than the databaseHelper field.
		return ComponentManager.getDatabaseHelper().getBooleanExtra(PREFS_SAD_KEY, false);
	}

	public void setSadExecuted(boolean executed) {
		ComponentManager.getDatabaseHelper().putExtra(PREFS_SAD_KEY, executed);
	}

	public boolean isFirstRun() {
		return databaseHelper.isFirstRun();
	}

	public void setNotFirstRun() {
		databaseHelper.setNotFirstRun();
	}

	@Override
	public void init() {
		super.init();
		Debug.logD(TAG, "init");

		ComponentManager.getNetworkManager().addConnectionListener(this);
		databaseHelper = ComponentManager.getDatabaseHelper();
	}

	public void setAvailableLocations(List<LocationEntry> entryList) {
		this.availableLocations = entryList;
	}

	/**
	 * The first value for a country creates its list with "Any" at the head; for example
	 * addSearchLocation("DE", "Berlin") on an empty cache stores ["Any", "Berlin"].
	 */
	public void addSearchLocation(String keyCountry, String value) {
		List<String> list = getSearchLocations(keyCountry);
		if (list == null) {
			list = new Vector<String>();
			list.add(LOCATION_ANY);
			cacheLocations.put(keyCountry, list);
		}
		list.add(value);
	}

	private final String LOCATION_ANY = "Any";
	private List<String> tmpAvailableLocations = null;

	/**
	 * One list is reused: each call clears and refills it, so a list returned earlier changes too.
	 * It is empty when no locations were set.
	 */
	public List<String> getAvailableLocations() {
		if (tmpAvailableLocations == null) {
			tmpAvailableLocations = new Vector<String>();
		} else {
			tmpAvailableLocations.clear();
		}
		if (availableLocations != null) {
			for (LocationEntry l : availableLocations) {
				tmpAvailableLocations.add(l.location);
			}
		}
		return tmpAvailableLocations;
	}

	/**
	 * Linear search for the first entry whose display text equals value; returns null if none
	 * matches or no locations are set.
	 */
	public String getKeyForLocation(String value) {
		if (availableLocations != null) {
			for (LocationEntry l : availableLocations) {
				if (l.location.equals(value)) {
					return l.key;
				}
			}
		}
		return null;
	}

	/**
	 * Null for a country that addSearchLocation has not filled yet.
	 */
	public List<String> getSearchLocations(String keyCountry) {
		return cacheLocations.get(keyCountry);
	}

	public static class LocationEntry {
		public LocationEntry() {

		}

		public LocationEntry(String key, String location) {
			this.key = key;
			this.location = location;
		}

		public String key;
		public String location;
	}

	/**
	 * requestUserInfo hands back the switcher it was given as the result tag; after a successful
	 * reply the view is reset and requestImage(User, …) runs again with the refreshed user.
	 */
	private OperationCallback<User> userInfoCallback = new OperationCallback<User>() {

		@Override
		public void callback(ResultEntry<User> result) {
			if (result.exception != null) {
				Debug.logE(TAG, "userInfoCallback exception: ", result.exception);
			} else {
				ProgressImageSwitcher imageSwitcher = (ProgressImageSwitcher) result.tag;
				imageSwitcher.getImageView().setImageDrawable(null);
				imageSwitcher.setCurrentStateLoading();
				imageSwitcher.invalidate();
				requestImage(result.item, imageSwitcher);
			}
		}
	};

	private List<Icebreaker> icebreakerSubjects;
	private List<Icebreaker> icebreakerMessages;

	public List<Icebreaker> getIcebreakerSubjects() {
		return icebreakerSubjects;
	}

	public List<Icebreaker> getIcebreakerMessages() {
		return icebreakerMessages;
	}

	private OperationCallback<List<Icebreaker>> icebreakersReceiveCallback = new OperationCallback<List<Icebreaker>>() {

		@Override
		public void callback(ResultEntry<List<Icebreaker>> result) {
			// On error the previously received list is kept.
			if (result.exception != null) {
				Debug.logE(TAG, "Couldn't get icebreakers: ", result.exception);
			} else {
				icebreakerSubjects = result.item;
				if (icebreakerSubjects != null) {
					Debug.logD(TAG, "Received icebreakers: " + icebreakerSubjects.size());
				}
			}
		}

	};

	// reloads the icebreakers when the localization changes
	private BroadcastReceiver localizationBroadcastReceiver = new BroadcastReceiver() {

		// Each broadcast starts a fresh icebreaker request, handled by the same callback as at
		// login.
		@Override
		public void onReceive(Context context, Intent intent) {
			ComponentManager.getNetworkManager().requestIceBreakers(icebreakersReceiveCallback);
		}
	};

	/**
	 * The soft-reference and location maps are created here, while databaseHelper waits for
	 * init().
	 */
	public ResourceManager(Context context, NetworkRequestHandler networkRequestHandler) {
		super(context, networkRequestHandler);
		this.context = context;
		CONTENT_BUCKET = context.getString(R.string.app_name_int);

		uriImages = new HashMap<Uri, SoftReference<Bitmap>>();
		cacheLocations = new HashMap<String, List<String>>();
	}

	/**
	 * Clearing the vCard makes the image path depend on the fresh user info; a null user only
	 * leaves the switcher in the loading state.
	 */
	public void forceRequestImage(User user, ProgressImageSwitcher imageSwitcher) {
		imageSwitcher.setCurrentStateLoading();
		if (user != null) {
			user.setVCard(null);
			ComponentManager.getNetworkManager().requestUserInfo(user, userInfoCallback,
					imageSwitcher);
		}
	}

	/**
	 * With a vCard the photo URL goes to the base class; without one the view is blanked and user
	 * info is requested, and its callback calls back into this method.
	 */
	public void requestImage(User user, ProgressImageSwitcher imageSwitcher) {
		if (user != null && user.getVCard() != null) {
			requestImage(user.getVCard().getPhotoUrl(), imageSwitcher);
		} else {
			imageSwitcher.getImageView().setImageDrawable(null);
			imageSwitcher.setCurrentStateLoading();
			imageSwitcher.invalidate();
			Debug.logD(TAG, "requestImage: user is null: " + user);
			ComponentManager.getNetworkManager().requestUserInfo(user, userInfoCallback,
					imageSwitcher);
		}
	}

	/**
	 * False for a null user or missing vCard; otherwise asks the base class whether the photo
	 * URL's image is held.
	 */
	public boolean hasPhoto(User user) {
		return (user == null || user.getVCard() == null) ? false : hasImage(user.getVCard().getPhotoUrl());
	}

	public void removePhoto(User user) {
		if (user != null && user.getVCard() != null) {
			freeImage(user.getVCard().getPhotoUrl());
		}
	}

	@Override
	public void onLowMemory() {
		// Clearing soft references empties referents in uriImages too; those entries are then seen
		// as stale and decoded again on the next request.
		VMRuntime.getRuntime().gcSoftReferences();
		System.gc();
	}

	@Override
	public void onLogout() {
		context.unregisterReceiver(localizationBroadcastReceiver);
	}

	/**
	 * Retrieve the file path form the given image uri (content://) using the media store content
	 * provider
	 * 
	 * @param imageUri
	 * @return
	 */
	public String getImageFileName(Uri imageUri) {
		// Reads the DATA column, the file path, of the first row; the code expects the query to
		// return a row.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);

		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String mediaPath = cursor.getString(columnIndex);

		cursor.close();
		return mediaPath;
	}

	// retries with a doubled sample size until decoding succeeds or the sample size limit is passed
	private Bitmap decodeImageStream(Uri uri, BitmapFactory.Options opts) {
		Bitmap result = null;
		try {
			Debug.logD(TAG, "decodeImageStream: " + opts.inSampleSize + " " + uri);
			// A new stream is opened on every attempt because a consumed stream cannot be rewound
			// for the retry.
			InputStream inputStream = context.getContentResolver().openInputStream(uri);
			try {
				result = BitmapFactory.decodeStream(inputStream, null, opts);
			} finally {
				inputStream.close();
			}

			// A null result is routed into the OutOfMemoryError handler, so undecodable data is
			// retried at growing sample sizes until the limit and then yields null.
			if (result == null) {
				Debug.logE(TAG, "decodeImageStream: decoded bitmap is null");
				// handled like an out-of-memory failure so the decode is retried
				throw new OutOfMemoryError("fake");
			}

		} catch (OutOfMemoryError ex) {
			Debug.logE(TAG, "decodeImageStream: ", ex);
			opts.inSampleSize *= 2;
			// A sample size of 0 would stay 0 when doubled, so it is set to 2 to make progress.
			if (opts.inSampleSize == 0) {
				opts.inSampleSize = 2;
			}
			Debug.logE(TAG, "decodeImageStream outofmemory, increasing sample size: "
					+ opts.inSampleSize, ex);
			if (opts.inSampleSize > MAX_SAMPLE_SIZE) {
				Debug.logE(TAG, "decodeImageStream: sample size is already too large, giving up: "
						+ opts.inSampleSize);
				result = null;
			} else {
				// Low-memory handling across components runs before each retry so the next attempt
				// has more room.
				ComponentManager.onLowMemory();
				result = decodeImageStream(uri, opts);
			}
		} catch (FileNotFoundException ex) {
			Debug.logE(TAG, "decodeImageStream: " + uri, ex);
		} catch (IOException ex) {
			Debug.logE(TAG, "decodeImageStream: " + uri, ex);
		}
		return result;
	}

	/**
	 * Starts at sample size 1, full resolution, and lets the private overload raise it on failure.
	 */
	public Bitmap decodeImageStream(Uri uri) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		return decodeImageStream(uri, opts);
	}

	/**
	 * Same doubling and giving up past MAX_SAMPLE_SIZE as the stream version, applied to an
	 * in-memory buffer.
	 */
	private Bitmap decodeImageByteStream(byte[] buffer, BitmapFactory.Options opts) {
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, opts);
			if (result == null) {
				Debug.logE(TAG, "decodeImageByteStream: decoded bitmap is null");
				throw new OutOfMemoryError();
			}
		} catch (OutOfMemoryError ex) {
			opts.inSampleSize *= 2;
			if (opts.inSampleSize == 0) {
				opts.inSampleSize = 2;
			}
			if (opts.inSampleSize > MAX_SAMPLE_SIZE) {
				Debug.logE(TAG,
						"decodeImageByteStream: sample size is already too large, giving up: "
								+ opts.inSampleSize);
				result = null;
			} else {
				ComponentManager.onLowMemory();
				Debug.logE(TAG, "decodeImageByteStream OutOfMemoryError, increasing sample size: "
						+ opts.inSampleSize);
				result = decodeImageByteStream(buffer, opts);
			}
		}
		return result;
	}

	/**
	 * Fresh options for each call, so one buffer's retries do not change the sample size used for
	 * the next.
	 */
	public Bitmap decodeImageByteStream(byte[] buffer) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		opts.inInputShareable = true;
		opts.inPurgeable = true;

		return decodeImageByteStream(buffer, opts);
	}

	private String decodeStreamIntoBase64(Uri uri, BitmapFactory.Options opts) {
		Debug.logD(TAG, "decodeStreamIntoBase64: " + uri);
		String filePath = getImageFileName(uri);

		String result = null;
		try {
			// With inJustDecodeBounds only the dimensions are read; for a 3000x2000 file, sample 1
			// reports 3000 wide, 2 gives 1500x1000, 4 gives 750x500, which fits 1024x768.
			opts.inJustDecodeBounds = true;

			// halves the decoded size until it fits into the maximum dimensions
			BitmapFactory.decodeFile(filePath, opts);
			while (opts.outWidth > MAX_IMAGE_DECODE_WIDTH || opts.outHeight > MAX_IMAGE_DECODE_HEIGHT) {
				Debug.logD(TAG, "decodeStreamIntoBase64 image is too large: " + opts.outWidth + " "
						+ opts.outHeight);
				opts.inSampleSize *= 2;
				if (opts.inSampleSize == 0) {
					opts.inSampleSize = 2;
				}
				BitmapFactory.decodeFile(filePath, opts);
			}

			opts.inJustDecodeBounds = false;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// The full decode uses the sample size chosen above, then compresses to JPEG at
			// quality 50 and encodes the bytes as base64.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			result = base64.toString(baos.toByteArray());
		} catch (OutOfMemoryError ex) {
			opts.inSampleSize *= 2;
			if (opts.inSampleSize == 0) {
				opts.inSampleSize = 2;
			}
			Debug.logE(TAG, "decodeStreamIntoBase64 outofMemory, increasing sample size: "
					+ opts.inSampleSize, ex);
			ComponentManager.onLowMemory();
			result = decodeStreamIntoBase64(uri, opts);
		} catch (Throwable ex) {
			Debug.logE(TAG, "decodeStreamIntoBase64 error: ", ex);
		}

		return result;
	}

	public String decodeStreamIntoBase64(Uri uri) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 1;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return decodeStreamIntoBase64(uri, opts);
	}

	@Override
	public void onLogin() {
		Debug.logD(TAG, "onLogin");
		ComponentManager.getNetworkManager().requestUserInfoTexts();
		ComponentManager.getNetworkManager().requestIceBreakers(icebreakersReceiveCallback);
		context.registerReceiver(localizationBroadcastReceiver, new IntentFilter(
				"com.lanteria.LOCALIZATION_CHANGED"));
	}

	@Override
	public void onLoginFailed(Throwable error) {

	}

	@Override
	public void onDisconnect() {

	}

	/**
	 * The URI's last segment must be a numeric row id; unlike storeReceivedPhoto, this returns
	 * null when no mini thumbnail exists.
	 */
	public Uri getThumbnailUri(Uri uri) {
		String sid = uri.getLastPathSegment();
		Integer id = Integer.valueOf(sid);

		final String[] THUMB_COLS = { MediaStore.Images.Media._ID };
		Cursor cithumb = MediaStore.Images.Thumbnails.queryMiniThumbnail(context.getContentResolver(),
				id, MediaStore.Images.Thumbnails.MINI_KIND, THUMB_COLS);
		Uri thumbUri = null;

		if (cithumb.moveToFirst()) {
			id = cithumb.getInt(0);
			thumbUri = Uri.withAppendedPath(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					Integer.toString(id));
			Debug.logD(TAG, "Got thumbnail id: " + id + " " + thumbUri);
		}
		cithumb.close();

		return thumbUri;
	}
}
