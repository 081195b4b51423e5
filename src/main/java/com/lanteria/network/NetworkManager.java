/*
 * Wraps the app's server API. Each public request method builds a RequestEntry with a URL from a
 * Settings template, an optional parser and a callback, and passes it to executeRequest, which
 * runs it on a DefaultAsyncTask that reports back through localHandler. A single static
 * AbstractHttpClient with a pooled, thread-safe connection manager is built lazily by
 * getHttpClient and shared, so its cookie store carries over from one request to the next; cookies
 * can be cleared or copied into WebView. init must run before a login completes, because
 * loginCallback starts or resumes the user-info and photo threads that init creates. Login and
 * autologin both end in loginCallback, which notifies listeners and broadcasts; logout reverses
 * this.
 */
package com.lanteria.network;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brivavik.utils.DefaultRequestThread;
import com.brivavik.utils.DefaultRequestThread.PreProcessor;
import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.OperationCallback.RequestEntry;
import com.brivavik.utils.OperationCallback.ResultEntry;
import com.brivavik.utils.Utils;
import com.brivavik.utils.managers.NetworkRequestHandler;
import com.lanteria.ComponentManager;
import com.lanteria.DatingApplication;
import com.lanteria.Debug;
import com.lanteria.LocalizationManager;
import com.lanteria.MailManager;
import com.lanteria.Settings;
import com.lanteria.exceptions.NotRespondingException;
import com.lanteria.models.Icebreaker;
import com.lanteria.models.MailboxFolder;
import com.lanteria.models.MailboxMessage;
import com.lanteria.models.PaymentPackage;
import com.lanteria.models.PaymentStatus;
import com.lanteria.models.User;
import com.lanteria.models.UserPhotoEntry;
import com.lanteria.parsers.CoRegistrationParser;
import com.lanteria.parsers.CountryListParser;
import com.lanteria.parsers.FacebookConnectParser;
import com.lanteria.parsers.GetLoginByFacebookUserIdParesr;
import com.lanteria.parsers.IcebreakersParser;
import com.lanteria.parsers.InitParser;
import com.lanteria.parsers.LanguageListParser;
import com.lanteria.parsers.LoginParser;
import com.lanteria.parsers.MailboxFolderMessagesParser;
import com.lanteria.parsers.MailboxFoldersParser;
import com.lanteria.parsers.PaymentPackageParser;
import com.lanteria.parsers.PaymentStatusParser;
import com.lanteria.parsers.SearchCountriesParser;
import com.lanteria.parsers.SendMessageParser;
import com.lanteria.parsers.SiteDomainParser;
import com.lanteria.parsers.UserInfoTextsParser;
import com.lanteria.parsers.UserListParser;
import com.lanteria.parsers.UserPicturesParser;
import com.facebook.android.Facebook;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.RejectedExecutionException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * getHandler and getUIHandler both return the same localHandler, so "background" and "UI"
 * deliveries from shared request code land on one thread.
 */
public class NetworkManager implements NetworkRequestHandler {
	public static final String TAG = "NetworkManager";
	/**
	 * Cookie names that clearCookies drops on logout; names are compared case-sensitively, and
	 * every other cookie survives the clear.
	 */
	private final String[] LOGOUT_COOKIES = new String[] { "PHPSESSID", "UKEY" };

	/**
	 * onLogin and onLoginFailed are fired from loginCallback, and onLogout from logout, in each
	 * case on a copy of the listener list.
	 */
	public interface ConnectionListener {
		public void onLogin();
		public void onLoginFailed(Throwable exception);
		public void onLogout();
		public void onDisconnect();
	}
	
	public interface UrlPhotoListener {
		public void onUrlPhotoReceived(String url);
	}
	
	/**
	 * Created in the constructor, so it posts to the Looper of whichever thread built this
	 * manager; task results and rejected-task retries both run there.
	 */
	private Handler localHandler;
	
	/**
	 * Both lists are Vectors, so single add, remove and contains calls are synchronized.
	 */
	private List<UrlPhotoListener> urlPhotoListeners;
	/**
	 * Iterated only through ArrayList copies, so a listener may add or remove listeners from
	 * inside its own callback without breaking the loop.
	 */
	private List<ConnectionListener> connectionListeners;
	
	/**
	 * Started in init; the two threads below are only constructed there and are first started by a
	 * successful login.
	 */
	private DefaultRequestThread defaultRequestThread;
	private RequestUserInfoThread requestUserInfoThread;
	private RequestUrlPhotosThread requestUrlPhotosThread;
	
	private Context context;
	
	/**
	 * In seconds; createHttpParams multiplies by 1000, giving 40000 ms for both the connect and
	 * the read timeout.
	 */
	static final int REQUEST_TIMEOUT = 40;
	/**
	 * Character buffer size handed to the BufferedReader in readFully.
	 */
	private int bufferCaractersCount = 1024;

	/**
	 * Stores the system ConnectivityManager in a static field, so the static checkNetworkStatus
	 * only works after at least one instance has been built; a later instance overwrites the
	 * field.
	 */
	public NetworkManager(Context context) {
		this.context = context;
		urlPhotoListeners = new Vector<UrlPhotoListener>();
		connectionListeners = new Vector<ConnectionListener>();
		localHandler = new Handler();
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	/**
	 * Shared by every instance; set by the constructor.
	 */
	static ConnectivityManager connectivityManager;
	/**
	 * Shared by every instance; created on the first getHttpClient call and never replaced
	 * afterwards.
	 */
	static AbstractHttpClient httpClient;

	/**
	 * Returns true when either the Wi-Fi or the mobile network is connected or still connecting. A
	 * null NetworkInfo, as on a device without that network type, counts as not connected.
	 */
	public static boolean checkNetworkStatus() {
		boolean result = false;
		
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo phonyInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		
		result = (wifiInfo != null && wifiInfo.isConnectedOrConnecting())
				|| (phonyInfo != null && phonyInfo.isConnectedOrConnecting());
		return result;
	}
	
	/**
	 * Only defaultRequestThread is started here; the user-info and photo threads stay idle until
	 * loginCallback starts them, and the enqueue methods check for null until this has run.
	 */
	public void init() {
		defaultRequestThread = new DefaultRequestThread(this);
		defaultRequestThread.start();
		
		requestUserInfoThread = new RequestUserInfoThread(this);
		requestUrlPhotosThread = new RequestUrlPhotosThread(this);
	}

	/**
	 * Appends with a leading '&', so requestUrl must already carry a query string. For example
	 * "...?a=1" with a CRC32 of 123 becomes "...?a=1&device_id=123&device_type=android".
	 */
	public String attachDeviceId(String requestUrl) {
		long uid = Utils.getDeviceIdCRC32(context);
		requestUrl += String.format("&device_id=%d&device_type=android", uid);
		
		return requestUrl;
	}

	/**
	 * Wraps the stream in GZIPInputStream only when the response declares gzip content encoding,
	 * which prepareRequest asks for. readLine drops line terminators, so a body of "a\nb" comes
	 * back as "ab". The InputStreamReader uses the platform default charset.
	 */
	public String readFully(HttpResponse response) throws IOException {
		InputStream instream = response.getEntity().getContent();

		Header contentEncoding = response.getFirstHeader("Content-Encoding");
		if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
			instream = new GZIPInputStream(instream);
		}

		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(instream), bufferCaractersCount);
		try {
			String line = reader.readLine();
			while (line != null) {
				builder.append(line);
				line = reader.readLine();
			}
		} finally {
			try {
				reader.close();
			} finally {
				// Consuming the entity releases the connection back to the pool, also when the
				// read throws.
				response.getEntity().consumeContent();
			}
		}

		String responseContent = builder.toString();
		return responseContent;
	}

	/**
	 * Removes every cookie in the shared store, not only the ones in LOGOUT_COOKIES; requestInit
	 * calls it after the server domain changes.
	 */
	public void clearAllCookies() {
		AbstractHttpClient tmpClient = getHttpClient();
		tmpClient.getCookieStore().clear();
	}
	
	/**
	 * Works in three passes: it collects every cookie whose name is not in LOGOUT_COOKIES, clears
	 * the whole store, then adds the kept cookies back. The effect is to delete only the named
	 * cookies.
	 */
	public void clearCookies() {
		Debug.logD(TAG, "Clearing cookies");
		
		AbstractHttpClient tmpClient = getHttpClient();
		
		List<Cookie> restoreCookies = new Vector<Cookie>();
		
		Debug.logD(TAG, "Cookies before clear: ");
		for (int i = 0; i < tmpClient.getCookieStore().getCookies().size(); ++i) {
			Cookie cookie = tmpClient.getCookieStore().getCookies().get(i);
			boolean remove = false;
			
			for (String removeCookieName: LOGOUT_COOKIES) {
				if (removeCookieName.equals(cookie.getName())) {
					remove = true;
					break;
				}
			}
			
			Debug.logD(TAG, cookie.getName());
			if (!remove) {
				Debug.logD(TAG, "saving cookie: " + cookie.getName());
				restoreCookies.add(cookie);
			}
		}
		
		// The clear runs only after the copy is complete, so kept cookies are taken from the full,
		// unmodified store.
		tmpClient.getCookieStore().clear();
		
		for (Cookie cookie : restoreCookies) {
			Debug.logD(TAG, "restoring cookie: " + cookie.getName());
			tmpClient.getCookieStore().addCookie(cookie);
		}
	}
	
	/**
	 * Cookies are cleared even when no one is logged in; the broadcast, thread suspension and
	 * listener callbacks happen only when DatingApplication reports a login. On that branch init
	 * must already have run, since both threads are dereferenced.
	 */
	public void logout() {
		clearCookies();
		
		if (DatingApplication.isLogged()) {
			context.sendBroadcast(new Intent("com.lanteria.LOGOUT"));
			((DatingApplication)context.getApplicationContext()).onLogout();
			
			// Suspended rather than stopped, so loginCallback can resume the same thread objects
			// on the next login.
			requestUrlPhotosThread.suspendThread();
			requestUserInfoThread.suspendThread();
			
			// Listeners are called on a copy, so any that unregister inside onLogout do not
			// disturb the loop.
			List<ConnectionListener> tmp = new ArrayList<ConnectionListener>(connectionListeners);
			
			for (ConnectionListener listener : tmp) {
				listener.onLogout();
			}
		}
		else {
			Debug.logW(TAG, "Logout: not logged in");
		}
	}

	/**
	 * The locations are JSON-encoded into one URL-encoded array parameter. The times are sent in
	 * seconds: a fix with getTime() of 1500 ms is sent as 1. If encoding fails, the error is only
	 * logged, and the callback is never called.
	 */
	public void sendLocationUpdate(List<Location> locations, OperationCallback callback) {
		RequestEntry entry = new RequestEntry();
		entry.callback = callback;
		entry.parser = null;
		
		// only the first 10 locations are sent
		if (locations.size() > 10) {
			// subList returns a view of the caller's list, and entry.tag gets this truncated view,
			// so the callback sees exactly the 10 entries that were sent.
			locations = locations.subList(0, 10);
		}
		entry.tag = locations;
		
		try {
			JSONStringer stringer = new JSONStringer();
			stringer.array();
			for (Location location : locations) {
				stringer.object()
					.key("time").value(location.getTime() / 1000)
					.key("latitude").value(Utils.formatDouble(location.getLatitude()))
					.key("longitude").value(Utils.formatDouble(location.getLongitude()))
					.endObject();
			}
			stringer.endArray();
			
			entry.requestStr = String.format(Settings.serverUpdateLocationPackageUrl, Uri.encode(stringer.toString()));
			executeRequest(entry);
		}
		catch (JSONException e) {
			Debug.logE(TAG, "Could not encode JSON");
		}
	}

	/**
	 * A null location is logged and dropped, so the callback is not called in that case. Otherwise
	 * the latitude and longitude go into the single-location template, and the Location travels
	 * back in entry.tag.
	 */
	public void sendLocationUpdate(Location location, OperationCallback callback) {
		if (location == null) {
			Debug.logE(TAG, "sendLocationUpdate, location is null");
		}
		else {
			RequestEntry entry = new RequestEntry();
			entry.callback = callback;
			entry.parser = null;
			entry.requestStr = String.format(Settings.serverUpdateLocationUrl,
					Utils.formatDouble(location.getLatitude()), Utils.formatDouble(location.getLongitude()));
			entry.tag = location;
			
			executeRequest(entry);
		}
	}

	/**
	 * Shared completion path for login and requestAutologin. The caller's pending callback runs
	 * first and is then cleared, so it fires once. After that comes the app-wide handling: on
	 * success the application is told, the worker threads start, LOGIN is broadcast and listeners
	 * get onLogin; on failure listeners get onLoginFailed with the same exception.
	 */
	private OperationCallback loginCallback = new OperationCallback() {
		@Override
		public void callback(ResultEntry resultEntry) {
			Log.d(TAG, "loginCallback, exception = " + resultEntry.exception);
			
			// Only one pending callback is held; if a second login starts before the first
			// returns, the first caller's callback is overwritten and never invoked.
			if (pendingLoginCallback != null) {
				pendingLoginCallback.callback(resultEntry);
				pendingLoginCallback = null;
			}
			
			if (resultEntry.exception == null) {
				((DatingApplication)context.getApplicationContext()).onLogin();
				
				try {
					// After a logout the threads are suspended, not finished, so they are resumed;
					// on the first login they have never run and are started.
					if (requestUrlPhotosThread.isSuspendedThread()) {
						requestUserInfoThread.restoreThread();
						requestUrlPhotosThread.restoreThread();
					} else {
						requestUserInfoThread.start();
						requestUrlPhotosThread.start();
					}
				} catch (Exception e) {
					// threads could not be started, so try to resume them instead
					requestUserInfoThread.restoreThread();
					requestUrlPhotosThread.restoreThread();
					Debug.logE(TAG, "Exception starting threads: ", e);
				}
				
				context.sendBroadcast(new Intent("com.lanteria.LOGIN"));
				
				List<ConnectionListener> copy = new ArrayList<ConnectionListener>(connectionListeners);
				for (ConnectionListener listener : copy) {
					Debug.logD(TAG, "login: " + listener);
					listener.onLogin();
				}
			}
			else {
				List<ConnectionListener> copy = new ArrayList<ConnectionListener>(connectionListeners);
				for (ConnectionListener listener : copy) {
					listener.onLoginFailed(resultEntry.exception);
				}
			}
		}
	};

	/**
	 * Set by checkIsFacebookRegistered and read by getLoginByFBUserIdHandler; it holds only the
	 * most recent caller.
	 */
	private OperationCallback<String[]> tmpCallback;
	
	/**
	 * Being a field initializer, the Handler binds to the Looper of the thread constructing this
	 * manager; it unwraps the ResultEntry from msg.obj and hands it to tmpCallback.
	 */
	private Handler getLoginByFBUserIdHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ResultEntry<String[]> entry = (ResultEntry)msg.obj;
			tmpCallback.callback(entry);
		}
		
	};
	
	/**
	 * Moves delivery of a result onto getLoginByFBUserIdHandler's thread by sending the
	 * ResultEntry as the message object.
	 */
	private OperationCallback<String[]> getLoginByFbUserIdCAllback = new OperationCallback<String[]>() {
	
		public void callback(ResultEntry<String[]> resultEntry) {
			Message msg = getLoginByFBUserIdHandler.obtainMessage();
			msg.obj = resultEntry;
			msg.sendToTarget();
		}
	};
	
	/**
	 * Caller's callback for the login now in flight; set by login and requestAutologin, consumed
	 * and cleared by loginCallback.
	 */
	private OperationCallback pendingLoginCallback;
	
	/**
	 * The user argument only drives the log lines; the request itself uses login and password,
	 * each URL-encoded, plus the device id, and LoginParser reads the response.
	 */
	public void login(User user, String login, String password, OperationCallback callback) {
		if (user != null && user.getVCard() != null) {
			String userBirthDate = user.getVCard().getBirthDate();
			Debug.logI(TAG, "====");
			Debug.logI(TAG, "Login: user`s birth date is: [" + userBirthDate + "]");
			Debug.logI(TAG, "====");
		}
		else {
			Debug.logI(TAG, "====");
			Debug.logI(TAG, "Login: user or his vcard is null");
			Debug.logI(TAG, "====");
		}
		
		Debug.logI(TAG, "Trying to login: " + login);

		// Must be set before executeRequest, so that loginCallback finds it when the result
		// arrives.
		pendingLoginCallback = callback;
		
		RequestEntry requestEntry = new RequestEntry();
		// The caller's callback is not put on the entry; the shared loginCallback is, so the
		// global login side effects always run.
		requestEntry.callback = loginCallback;
		requestEntry.requestStr = String.format(Settings.serverLoginUrl, Uri.encode(login), Uri.encode(password));
		requestEntry.requestStr = this.attachDeviceId(requestEntry.requestStr);
		requestEntry.parser = new LoginParser(context);
		executeRequest(requestEntry);
	}

	/**
	 * Text that is not JSON becomes a NotRespondingException carrying the raw body. Valid JSON is
	 * checked by checkResult, whose exceptions pass through unchanged.
	 */
	public JSONObject tryParseResult(String result) throws Throwable {
		try {
			JSONObject jsonObj = new JSONObject(result);
			
			checkResult(jsonObj);
			
			return jsonObj;
		}
		catch (JSONException jex) {
			Debug.logE(TAG, "tryParseResult JSONException: ", jex);
			throw new NotRespondingException(context, result);	
		}
	}
	
	/**
	 * getBoolean throws a JSONException when "result" is missing or not a boolean. A false value
	 * hands the whole object to the exception manager, which throws from it.
	 */
	public static void checkResult(JSONObject jsonObj) throws Exception {
		if (!jsonObj.getBoolean("result")) {
			ComponentManager.getExceptionManager().throwException(jsonObj);
		}

		return;
	}
	
	/**
	 * Builds the parameters for HTTP/1.1 with 40-second connect and read timeouts and an 8192-byte
	 * socket buffer. Because stale checking is off, pooled connections are reused without a probe
	 * read first.
	 */
	private static final HttpParams createHttpParams() {
        final HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpConnectionParams.setConnectionTimeout(params,
                REQUEST_TIMEOUT * 1000);
        HttpConnectionParams.setSoTimeout(params, REQUEST_TIMEOUT * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
		
		return params;
	}
	
	/**
	 * The gzip Accept-Encoding pairs with readFully, which inflates the body only when the server
	 * answers with gzip.
	 */
	public void prepareRequest(HttpRequest request) {
		request.setHeader("User-Agent", "android_mob_app");
		request.setHeader("Accept-Encoding", "gzip");
	}

	/**
	 * Built on the first call with plain http on port 80 and the default SSL factory on 443. The
	 * pool allows at most 5 connections in total; the per-route answer of 10 therefore never
	 * raises a route above 5.
	 */
	public AbstractHttpClient getHttpClient() {
		if (httpClient == null) {

			Debug.logW(TAG, "No free HttpClients, opening new one");

			SchemeRegistry supportedSchemes = new SchemeRegistry();
			final SocketFactory sf = PlainSocketFactory.getSocketFactory();
			supportedSchemes.register(new Scheme("http", sf, 80));
			supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			HttpParams httpParams = createHttpParams();
			ConnManagerParams.setMaxTotalConnections(httpParams, 5);
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRoute() {
					@Override
					public int getMaxForRoute(HttpRoute route) {
						return 10;
					}
				});
		
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, supportedSchemes);
			httpClient = new DefaultHttpClient(ccm, httpParams);
		}

		// Runs on every call, including for the cached client, so connections past their
		// keep-alive are pruned before each use.
		httpClient.getConnectionManager().closeExpiredConnections();

		return httpClient;
	}
	
	/**
	 * Chains two requests. Settings.serverUrl is first replaced by the site domain, then the init
	 * request is sent. If the domain lookup fails, init still goes to the current serverUrl.
	 */
	public void requestInit(final OperationCallback initCallback) {
		requestSiteDomain(new OperationCallback<String>() {

			@Override
			public void callback(ResultEntry<String> resultEntry) {
				if (resultEntry.exception != null) {
					Debug.logE(TAG, "requestSiteDomain callback exception: ", resultEntry.exception);
					Debug.logD(TAG, "But we are logging in anyway");
					
					requestActualInit(initCallback);
				}
				else {
					// The URLs are rebuilt from the new server URL before any further request is
					// formatted, and cookies from the old domain are dropped.
					Settings.serverUrl = resultEntry.item;
					Settings.initUrls();
					clearAllCookies();
					
					requestActualInit(initCallback);
				}
			}
		});
	}

	/**
	 * Sends the init URL with InitParser; a stored install referrer is appended as "&referer="
	 * without URL-encoding.
	 */
	private void requestActualInit(OperationCallback callback) {
		RequestEntry requestEntry = new RequestEntry();
		requestEntry.callback = callback;
		requestEntry.parser = new InitParser(context);
		requestEntry.requestStr = Settings.serverInitUrl;
		
		String referer = ComponentManager.getDatabaseHelper().getStringExtra("com.lanteria.install.referrer");
		if (referer != null) {
			requestEntry.requestStr += "&referer=" + referer;
		}
		
		executeRequest(requestEntry);
	}
	
	/**
	 * Always asks for page 0. The period parameter is the folder's age in seconds: with now at
	 * 1,000,000 ms and lastUpdateTime at 940,000 ms it is 60. The folder rides in tag so the
	 * callback knows which one was refreshed.
	 */
	public void requestMailboxMessagesUpdate(MailboxFolder folder, OperationCallback<List<MailboxMessage>> callback) {
		RequestEntry<List<MailboxMessage>> requestEntry = new RequestEntry<List<MailboxMessage>>();
		requestEntry.callback = callback;
		requestEntry.parser = new MailboxFolderMessagesParser(context);
		requestEntry.requestStr = String.format(Settings.serverMailboxGetMessages, folder.name, 0, MailManager.PAGE_LOAD_SIZE);
		
		long now = System.currentTimeMillis();
		requestEntry.requestStr += "&period=" + ((now - folder.lastUpdateTime) / 1000);
		requestEntry.tag = folder;
		
		executeRequest(requestEntry);
	}
	
	/**
	 * Converts the millisecond window to seconds for the template, so 90,000 ms becomes 90.
	 */
	public void requestMailboxMessagesUpdate(long millis, OperationCallback<List<MailboxMessage>> callback) {
		RequestEntry<List<MailboxMessage>> requestEntry = new RequestEntry<List<MailboxMessage>>();
		requestEntry.callback = callback;
		requestEntry.parser = new MailboxFolderMessagesParser(context);
		requestEntry.requestStr = String.format(Settings.serverMailboxGetNewMessages, millis / 1000);
		
		executeRequest(requestEntry);
	}
	
	/**
	 * Uses folder.loadedPages as the page index, so each call fetches the next page. The whole
	 * formatted URL is passed through encodeUrlString, which keeps folder names with special
	 * characters valid.
	 */
	public void requestMailboxMessages(MailboxFolder folder, OperationCallback<List<MailboxMessage>> callback) {
		RequestEntry<List<MailboxMessage>> requestEntry = new RequestEntry<List<MailboxMessage>>();
		requestEntry.callback = callback;
		requestEntry.parser = new MailboxFolderMessagesParser(context);
		requestEntry.requestStr = Utils.encodeUrlString(
										String.format(Settings.serverMailboxGetMessages, folder.name, folder.loadedPages, MailManager.PAGE_LOAD_SIZE));
		requestEntry.tag = folder;
		
		executeRequest(requestEntry);
	}
	
	public void requestMailboxFolders(OperationCallback<List<MailboxFolder>> callback) {
		RequestEntry<List<MailboxFolder>> requestEntry = new RequestEntry<List<MailboxFolder>>();
		requestEntry.callback = callback;
		requestEntry.parser = new MailboxFoldersParser(context);
		requestEntry.requestStr = Settings.serverMailboxGetFolders;
		
		executeRequest(requestEntry);
	}
	
	/**
	 * Sends nothing when the SIM reports no line number; otherwise a RequestSadTask carries the
	 * number, the SIM operator code and the application tag.
	 */
	public void requestSad(Context context, String applicationTag) {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = mTelephonyMgr.getLine1Number();
		String carrierName = mTelephonyMgr.getSimOperator();

		if (phoneNumber != null) {
			RequestSadTask task = new RequestSadTask(context, phoneNumber, carrierName, applicationTag);
			task.execute();
		}
	}
	
	/**
	 * Puts the device CRC32 and any stored referrer into the run-report URL. The callback ignores
	 * the result and marks the app as run either way.
	 */
	public void requestApplicationRun(Context context) {
		RequestEntry<Void> requestEntry = new RequestEntry<Void>();
		

		requestEntry.requestStr = String.format(Settings.serverOnRun, Utils.getDeviceIdCRC32(context));
		String referer = ComponentManager.getDatabaseHelper().getStringExtra("com.lanteria.install.referrer");
		if (referer != null) {
			requestEntry.requestStr += "&referer=" + referer;
		}
		
		requestEntry.callback = new OperationCallback() {
			public void callback(ResultEntry resultEntry) {
				ComponentManager.getResourceManager().setNotFirstRun();
			};
		};
		
		executeRequest(requestEntry);		
	}
	
	public void requestUploadFacebookPhotos(List<UserPhotoEntry> selectedPhotos, OperationCallback callback) {
		RequestUploadFacebookPhotosTask task = new RequestUploadFacebookPhotosTask(selectedPhotos, callback);
		task.execute();
	}

	/**
	 * Parses the response into the country list and passes it to the given callback, which may be
	 * null, as it is from requestInitialData.
	 */
	public void requestGetCountryList(OperationCallback callback) {
		RequestEntry requestEntry = new RequestEntry();
		requestEntry.callback = callback;
		requestEntry.requestStr = Settings.serverGetCountries;
		requestEntry.parser = new CountryListParser(context);
		executeRequest(requestEntry);
	}

	/**
	 * The country code is saved locally only on success, read back from tag. The optional caller
	 * callback runs after that on every result.
	 */
	public void requestSetCountry(String countryKey, OperationCallback callback) {
		RequestEntry requestEntry = new RequestEntry();
		requestEntry.tag = countryKey;
		requestEntry.callback = new OperationCallback() {
			public void callback(ResultEntry resultEntry) {
				if (resultEntry.exception == null) {
					String code = (String)resultEntry.tag;
					ComponentManager.getUserManager().setCountryCode(code);
				}
				if (callback != null) {
					callback.callback(resultEntry);
				}
			};
		};

		requestEntry.requestStr = String.format(Settings.serverSetCountry, countryKey);
		requestEntry.parser = null;
		
		executeRequest(requestEntry);
		
		// Fires at once without waiting for the set-country result, so its tag holds whatever
		// country code the user manager has at that moment.
		requestSearchLocations();
	}
	
	/**
	 * Instead of an HTTP URL this entry has a preProcessor that calls the Facebook manager
	 * directly. Any failure yields an empty list plus the exception. The result is posted to
	 * uiHandler, and the entry's callback is cleared after its single delivery.
	 */
	public void requestFacebookAlbumPhotos(final String albumId, OperationCallback<List<UserPhotoEntry>> callback) {
		RequestEntry<List<UserPhotoEntry>> request = new RequestEntry<List<UserPhotoEntry>>();
		request.callback = callback;
		
		request.preProcessor = new PreProcessor<List<UserPhotoEntry>>() {
			public void preProcess(Handler uiHandler, final RequestEntry<List<UserPhotoEntry>> requestEntry) {
				
				final ResultEntry<List<UserPhotoEntry>> responseEntry = new ResultEntry<List<UserPhotoEntry>>();
				final RequestEntry<List<UserPhotoEntry>> finalRequestEntry = requestEntry;
				
				try {
					List<UserPhotoEntry> pics = ComponentManager.getFacebookManager().requestAlbumPhotos(albumId);
					responseEntry.item = pics;
				}
				catch (Throwable th) {
					responseEntry.item = new Vector<UserPhotoEntry>();
					responseEntry.exception = th;
					Debug.logE(TAG, "requestFacebookAlbumPhotos exception: ", th);
				}
				finally {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							finalRequestEntry.callback.callback(responseEntry);
							finalRequestEntry.callback = null;
						}
					});
				}
			}
		};
		
		executeRequest(request);
	}
	
	/**
	 * Same pattern as requestFacebookAlbumPhotos, fetching the album list instead: an empty list
	 * plus the exception on failure, posted through uiHandler and delivered once.
	 */
	public void requestFacebookAlbums(OperationCallback<List<UserPhotoEntry>> callback) {
		RequestEntry<List<UserPhotoEntry>> request = new RequestEntry<List<UserPhotoEntry>>();
		request.callback = callback;
		
		request.preProcessor = new PreProcessor<List<UserPhotoEntry>>() {
			
			public void preProcess(Handler uiHandler, final RequestEntry<List<UserPhotoEntry>> requestEntry) {
				
				final ResultEntry<List<UserPhotoEntry>> responseEntry = new ResultEntry<List<UserPhotoEntry>>();
				final RequestEntry<List<UserPhotoEntry>> finalRequestEntry = requestEntry;
				
				try {
					List<UserPhotoEntry> photos = ComponentManager.getFacebookManager().requestAlbums();
					responseEntry.item = photos;
				}
				catch (Throwable th) {
					responseEntry.item = new Vector<UserPhotoEntry>();
					responseEntry.exception = th;
					Debug.logE(TAG, "RequestGetFacebookPhotos exception: ", th);
				}
				finally {
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							finalRequestEntry.callback.callback(responseEntry);
							finalRequestEntry.callback = null;
						}
					});
				}
			}
		};
		
		executeRequest(request);
	}

	/**
	 * Appends the photo id to the profile-update URL: id 42 gives "...&id_photo_avatar=42".
	 */
	public void requestUpdateMainPhoto(int id, OperationCallback callback) {
		RequestEntry<Void> request = new RequestEntry<Void>();
		request.callback = callback;
		request.requestStr = String.format("%s&id_photo_avatar=%d", Settings.serverUpdateProfile, id);
		executeRequest(request);
	}

	/**
	 * Same profile-update URL with id_photo_remove; the caller's tag comes back in the result so
	 * the callback can tell which photo was removed.
	 */
	public void requestRemovePhoto(int id, OperationCallback callback, Object tag) {
		RequestEntry<Void> request = new RequestEntry<Void>();
		request.callback = callback;
		request.tag = tag;
		request.requestStr = String.format("%s&id_photo_remove=%d", Settings.serverUpdateProfile, id);
		executeRequest(request);
	}

	/**
	 * Delegates to RequestUpdateProfileTask and passes null for the screen name, the only argument
	 * requestScreennameChange sets.
	 */
	public void requestUpdateProfile(int targetGender, Date targetBirthDate,
			String passwordOld, String password, String status,
			OperationCallback callback) {
		
		RequestUpdateProfileTask task = new RequestUpdateProfileTask(targetGender, targetBirthDate,
				passwordOld, password, status, null, callback);
		
		task.execute();
	}

	public void requestPhotoUpload(String filePath, boolean isMain, OperationCallback callback) {
		RequestUploadPhotoTask task = new RequestUploadPhotoTask(filePath, isMain, callback);
		
		task.execute();
	}
	
	/**
	 * Reuses RequestUpdateProfileTask with -1 for gender, null for every other profile field and
	 * newName in the screen-name slot.
	 */
	public void requestScreennameChange(String newName, OperationCallback callback) {
		RequestUpdateProfileTask task = new RequestUpdateProfileTask(-1, null,
				null, null, null, newName, callback);
		
		task.execute();
	}
	
	/**
	 * The builder supplies the full URL; the response is parsed as a user list.
	 */
	public void requestUpdateProfile(ProfileUpdateBuilder profileBuilder, OperationCallback callback) {
		RequestEntry<List<User>> request = new RequestEntry<List<User>>();
		
		request.requestStr = profileBuilder.construct();
		request.callback = callback;
		request.parser = new UserListParser(context);
		
		executeRequest(request);
	}
	
	/**
	 * Sends the given Facebook uid to the connect endpoint and parses the reply with
	 * FacebookConnectParser.
	 */
	public void facebookConnect(OperationCallback callback, String uid) {
		RequestEntry requestEntry = new RequestEntry();
		requestEntry.callback = callback;
		requestEntry.requestStr = String.format(Settings.serverFacebookConnect, uid);
		requestEntry.parser = new FacebookConnectParser(context);
		executeRequest(requestEntry);
	}
	
	/**
	 * Same endpoint as facebookConnect but parsed with GetLoginByFacebookUserIdParesr. The
	 * callback is also kept in tmpCallback for getLoginByFBUserIdHandler.
	 */
	public void checkIsFacebookRegistered(OperationCallback<String[]> callback, String userId) {
		RequestEntry requestEntry = new RequestEntry();
		tmpCallback = callback; 
		requestEntry.callback = callback;
		requestEntry.requestStr = String.format(Settings.serverFacebookConnect, userId);
		requestEntry.parser = new GetLoginByFacebookUserIdParesr(context) ;
		executeRequest(requestEntry);
	}

	/**
	 * Same as the uid overload, except the uid is taken from the Facebook manager at call time.
	 */
	public void facebookConnect(OperationCallback callback) {
		RequestEntry requestEntry = new RequestEntry();
		requestEntry.callback = callback;
		requestEntry.requestStr = String.format(Settings.serverFacebookConnect,
														ComponentManager.getFacebookManager().getUserId());
		requestEntry.parser = new FacebookConnectParser(context);
		
		executeRequest(requestEntry);
	}

	public void requestFacebookInfo(Facebook fb, OperationCallback<RequestRegisterTask.RegistrationEntry> callback) {
		RequestFacebookInfoTask task = new RequestFacebookInfoTask(fb, callback);
		
		task.execute();
	}

	public void requestRegisterUser(RequestRegisterTask.RegistrationEntry registrationEntry,
			OperationCallback callback) {
		RequestRegisterTask task = new RequestRegisterTask(context, callback);
		task.execute(registrationEntry);
	}

	/**
	 * Each URL goes to the photo thread; all are dropped silently if init has not run.
	 */
	public void requestDownloadImageArray(String[] urls) {
		for (String url : urls) {
			requestPhotoDownload(url);
		}
	}

	/**
	 * Formats the user's id into the photo URL and parses the reply with UserPicturesParser.
	 */
	public void requestUserPhotos(User user,
			OperationCallback<UserPhotoEntry> callback) {
		RequestEntry<UserPhotoEntry> requestEntry = new RequestEntry<UserPhotoEntry>();
		requestEntry.requestStr = String.format(Settings.serverGetPhotos, user.getId());
		requestEntry.callback = callback;
		requestEntry.parser = new UserPicturesParser(context); 
		
		executeRequest(requestEntry);
	}

	public void requestStarmembers(OperationCallback<List<User>> callback) {
		RequestEntry<List<User>> requestEntry = new RequestEntry<List<User>>();
		requestEntry.requestStr = Settings.serverStarMembersUrl;
		requestEntry.parser = new UserListParser(context); 
		requestEntry.callback = callback;
		
		executeRequest(requestEntry);
	}

	/**
	 * Starts three independent requests in parallel; only the star-member result reaches the
	 * callback, and the other two run with no callback.
	 */
	public void requestInitialData(OperationCallback<List<User>> callback) {
		requestStarmembers(callback);
		requestGetCountryList(null);
		requestSearchLocations();
	}
	
	/**
	 * The country key is mapped through the resource manager before it goes into the URL; the
	 * original key is kept in tag.
	 */
	public void requestSearchLocations(String countryKey, OperationCallback<List<String>> callback) {
		RequestEntry<List<String>> request = new RequestEntry<List<String>>();
		request.callback = callback;
		request.tag = countryKey;
		request.parser = new SearchCountriesParser(context);
		String cc = ComponentManager.getResourceManager().getKeyForLocation(countryKey);
		request.requestStr = String.format("%s&country=%s",
				  							Settings.serverGetLocationsUrl, cc);
		
		executeRequest(request);
	}

	/**
	 * No country parameter and no callback; the tag records the user's current country code for
	 * whoever handles the parsed result.
	 */
	public void requestSearchLocations() {
		RequestEntry<List<String>> request = new RequestEntry<List<String>>();
		request.tag = ComponentManager.getUserManager().getCountryCode();
		request.requestStr = Settings.serverGetLocationsUrl;
		request.parser = new SearchCountriesParser(context);
		request.callback = null;
		
		executeRequest(request);		
	}
	
	/**
	 * A routine search drops the gender, age, photo and online filters and keeps only page,
	 * location, country and the fixed page size of 24. The page is added only above 1. Only spaces
	 * are escaped: city "New York" becomes "New%20York".
	 */
	public void requestUserGeoSearch(OperationCallback<List<User>> callback,
			boolean targetGender, int targetAgeMin, int targetAgeMax,
			String city, boolean onlineOnly, boolean photoOnly, int page, String countryCode, boolean routineSearch) {
		
		String stringRequest;
		if (!routineSearch) {
			stringRequest = String.format("%s&_gender=%s&_age_from=%d&_age_to=%d&_with_photo=%d&_online_now=%d",
					Settings.serverGeoSearchUrl, (targetGender)? "m": "f", targetAgeMin, targetAgeMax, (photoOnly)? 1: 0, (onlineOnly)? 1: 0);
		} else {
			stringRequest = String.format(Settings.serverGeoSearchUrl);
		}
		
		if (page > 1) {
			stringRequest += "&page=" + page;
		}
		
		if (city != null) {
			stringRequest += "&_location=" + city;
		}
		
		if (countryCode != null) {
			String country = ComponentManager.getResourceManager().getKeyForLocation(countryCode);
			if (country != null) {
				stringRequest += "&_country=" + country;
			}
		}

		final int loadPageVolume = 24;
		stringRequest += "&per_page=" + loadPageVolume;
		
		stringRequest = stringRequest.replace(" ", "%20");
	
		RequestEntry<List<User>> requestEntry = new RequestEntry<List<User>>();
		requestEntry.requestStr = stringRequest;
		requestEntry.parser = new UserListParser(context);
		requestEntry.callback = callback;
		
		executeRequest(requestEntry);
	}
		
	/**
	 * Unlike requestUserGeoSearch, the page is always sent and the page size comes from Settings.
	 * A country is added only when the resource manager maps countryCode to a key.
	 */
	public void requestUserSearch(OperationCallback<List<User>> callback,
			boolean targetGender, int targetAgeMin, int targetAgeMax,
			String city, boolean onlineOnly, boolean photoOnly, int page, String countryCode) {
		String stringRequest = String.format("%s&_gender=%s&_age_from=%d&_age_to=%d&_with_photo=%d&_online_now=%d&page=%d", 
										Settings.serverSearchUrl, (targetGender)? "m": "f", targetAgeMin, targetAgeMax, (photoOnly)? 1: 0, (onlineOnly)? 1: 0, page);
										
		if (city != null) {
			stringRequest += "&_location=" + city;
		}

		String country = ComponentManager.getResourceManager().getKeyForLocation(countryCode);
		if (country != null) {
			stringRequest += "&_country=" + country;
		}
		
		stringRequest += "&per_page=" + Settings.SEARCH_USERS_PER_PAGE;
		stringRequest = stringRequest.replace(" ", "%20");
	
		RequestEntry<List<User>> requestEntry = new RequestEntry<List<User>>();
		requestEntry.requestStr = stringRequest;
		requestEntry.parser = new UserListParser(context);
		requestEntry.callback = callback;
		
		executeRequest(requestEntry);
	}

	public void forceUserInfoRequest(User user) {
		enqueueUserInfoRequest(user);
	}

	/**
	 * Queues the info request before the photo download for the same user.
	 */
	public void forceUserPhotoRequest(User user) {
		enqueueUserInfoRequest(user);
		enqueueUserPhotoRequest(user);
	}
	
	/**
	 * Skipped when the user or the vCard is null; otherwise only the vCard photo URL is queued.
	 */
	public void enqueueUserPhotoRequest(User user) {
		if (user != null && user.getVCard() != null) {
			requestPhotoDownload(user.getVCard().getPhotoUrl());
		}
	}

	/**
	 * The callback and tag travel on the user object as {callback, tag}, replacing any tag already
	 * set there, and the user is then queued.
	 */
	public void requestUserInfo(User user, OperationCallback<User> callback,
									Object tag) {
		
		user.setTag(new Object[] { callback, tag });
		enqueueUserInfoRequest(user);
	}
	
	/**
	 * Before init the thread is null and the request is only logged.
	 */
	public void enqueueUserInfoRequest(User user) {
		if (requestUserInfoThread != null) {
			requestUserInfoThread.enqueue(user);
		} else {
			Debug.logE(TAG, "requestUserInfoThread is null, requesting " + user);
		}
	}

	/**
	 * Unlike the single-user overload, the list is dropped without a log when the thread does not
	 * exist.
	 */
	public void enqueueUserInfoRequest(List<User> userList) {
		if (requestUserInfoThread != null) {
			requestUserInfoThread.enqueue(userList);
		}
	}
	
	public void enqueueUserPhotoRequest(List<User> userList) {
		for (User user : userList) {
			enqueueUserPhotoRequest(user);
		}
	}
	
	/**
	 * URLs are dropped silently until init has created the photo thread.
	 */
	public void requestPhotoDownload(String photoUrl) {
		if (requestUrlPhotosThread != null) {
			requestUrlPhotosThread.enqueue(photoUrl);
		}
	}
	
	/**
	 * Null results or URLs are ignored. The Vector is iterated directly, not copied, so a listener
	 * must not add or remove UrlPhotoListeners from inside onUrlPhotoReceived.
	 */
	public void urlPhotoReceived(ResultEntry<String> resultEntry) {
		if (resultEntry != null && resultEntry.item != null) {
			for (UrlPhotoListener listener : urlPhotoListeners) {
				listener.onUrlPhotoReceived(resultEntry.item);
			}
		}
	}

	/**
	 * Duplicates are ignored, so a listener gets each event once however often it registers.
	 */
	public void addConnectionListener(ConnectionListener listener) {
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}
	
	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}
	
	/**
	 * No duplicate check here: an object added twice is notified twice and needs two removals.
	 */
	public boolean addUrlPhotoListener(UrlPhotoListener object) {
		return urlPhotoListeners.add(object);
	}

	public boolean removeUrlPhotoListener(UrlPhotoListener object) {
		return urlPhotoListeners.remove(object);
	}
	
	/**
	 * No parser; the user rides in tag so the callback knows who received the wink.
	 */
	public void sendWink(User user, OperationCallback callback) {
		RequestEntry<User> requestEntry = new RequestEntry<User>();
		requestEntry.callback = callback;
		requestEntry.parser = null;
		requestEntry.requestStr = String.format(Settings.serverSendWink, user.getId());
		requestEntry.tag = user;
		
		executeRequest(requestEntry);
	}
	
	public void outputCookies() {
		AbstractHttpClient httpClient = getHttpClient();
		Debug.logI(TAG, "outputCookies: ");
		for (Cookie cookie : httpClient.getCookieStore().getCookies()) {
			Debug.logD(TAG, cookie.getName());
		}
	}
	
	/**
	 * Wipes all WebView cookies, then copies each HttpClient cookie as "name=value; domain=d"
	 * under requestDomain; path, expiry and secure flags are not carried. The return value is the
	 * HttpClient cookie count, not how many WebView kept; the log shows -1 when WebView reports
	 * none.
	 */
	public int loadWebViewCookies(Context context, String requestDomain) {
		AbstractHttpClient httpClient = getHttpClient();
		
		// CookieSyncManager.createInstance must run before CookieManager is used on older Android
		// releases.
		CookieSyncManager.createInstance(context);
		CookieManager cManager = CookieManager.getInstance();
		cManager.removeSessionCookie();
		cManager.removeAllCookie();
		cManager.removeExpiredCookie();
		cManager.setAcceptCookie(true);
		
		Debug.logD(TAG, "cookie count = " + httpClient.getCookieStore().getCookies().size());
		int count = httpClient.getCookieStore().getCookies().size();
		
		// The cookies are copied into a separate list before the loop.
		List<Cookie> tmpList = new Vector<Cookie>(httpClient.getCookieStore().getCookies());
		for (Cookie cookie : tmpList) {
			final String domain = cookie.getDomain();
			Debug.logD(TAG, cookie.getName());
			String cookieStr = String.format("%s=%s; domain=%s", cookie.getName(), cookie.getValue(), domain);
			cManager.setCookie(requestDomain, cookieStr);
		}
		
		String setCookie = cManager.getCookie(requestDomain);
		Debug.logD(TAG, "Set cookie for domain: " + requestDomain);
		
		Debug.logD(TAG, "set count = " + ((setCookie != null)? setCookie.split(";").length : -1  ));
		
		return count;
	}

	/**
	 * Asks for messages from the last 3600 * 24 = 86400 seconds, one day.
	 */
	public void requestMailboxNewMessages(OperationCallback<List<MailboxMessage>> callback) {
		RequestEntry<List<MailboxMessage>> requestEntry = new RequestEntry<List<MailboxMessage>>();
		requestEntry.callback = callback;
		requestEntry.parser = new MailboxFolderMessagesParser(context);
		requestEntry.requestStr = String.format(Settings.serverMailboxGetNewMessages, 3600 * 24);
		
		executeRequest(requestEntry );

	}

	/**
	 * Formats the message id into the mark-as-read URL; no parser is set.
	 */
	public void requestMailboxMessageMarkAsRead(MailboxMessage selectedMessage,	OperationCallback callback) {
		RequestEntry<Void> requestEntry = new RequestEntry<Void>();
		requestEntry.callback = callback;
		requestEntry.requestStr = String.format("%s&message=%d", Settings.serverMailboxMessageMarkAsRead, selectedMessage.getId());
		executeRequest(requestEntry);
	}

	/**
	 * The formatted URL is encoded as a whole. The reply id is appended afterwards, and only when
	 * it is positive, so new messages carry no reply_id. The message rides in tag.
	 */
	public void requestMailboxMessageSend(MailboxMessage message, OperationCallback<Long[]> callback) {
		RequestEntry requestEntry = new RequestEntry();
		requestEntry.tag = message;
		requestEntry.callback = callback;
		requestEntry.parser = new SendMessageParser(context);
		
		requestEntry.requestStr = String.format(Settings.serverMailboxSendMessage, message.getToScreenname(), message.getSubject(), message.getBody());
		requestEntry.requestStr = Utils.encodeUrlString(requestEntry.requestStr);
		
		if (message.getReplyId() > 0) {
			requestEntry.requestStr += "&reply_id=" + message.getReplyId();
		}
		
		executeRequest(requestEntry);
	}

	/**
	 * Fire-and-forget: no callback, so the caller is not told whether the folder was emptied.
	 */
	public void requestMailboxEmptyFolder(MailboxFolder mailboxFolder) {
		RequestEntry<Void> requestEntry = new RequestEntry<Void>();
		requestEntry.callback = null;
		requestEntry.requestStr = String.format(Settings.serverMailboxEmptyFolder, mailboxFolder.name);
		
		executeRequest(requestEntry);
	}

	/**
	 * Sends one message[] parameter per message, so ids 5 and 7 give "&message[]=5&message[]=7";
	 * an empty list sends only the folder. No callback is attached.
	 */
	public void requestMailboxMoveMessages(MailboxFolder toFolder, List<MailboxMessage> messages) {
		RequestEntry<Void> requestEntry = new RequestEntry<Void>();
		requestEntry.callback = null;
		
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format(Settings.serverMailboxMoveMessages, toFolder.name));
		for (MailboxMessage mailboxMessage : messages) {
			buffer.append("&message[]=").append(mailboxMessage.getId());
		}
		
		requestEntry.requestStr = buffer.toString();
		
		executeRequest(requestEntry);
	}

	/**
	 * Parses the current user's info as a user list.
	 */
	public void requestCurrentUserInfo(OperationCallback<List<User>> callback) {
		RequestEntry<List<User>> requestEntry = new RequestEntry<List<User>>();
		requestEntry.parser = new UserListParser(context);
		requestEntry.requestStr = Settings.serverCurrentUserInfo;
		requestEntry.callback = callback;
		
		executeRequest(requestEntry);
	}

	/**
	 * The reply is parsed with PaymentStatusParser.
	 */
	public void requestPaymentStatus(
			OperationCallback<PaymentStatus> callback) {
		RequestEntry<PaymentStatus> requestEntry = new RequestEntry<PaymentStatus>();
		requestEntry.requestStr = Settings.serverPaymentStatus;
		requestEntry.parser = new PaymentStatusParser(context);
		requestEntry.callback = callback;
		
		executeRequest(requestEntry);
	}

	public void requestPaymentCancel(OperationCallback callback) {
		RequestEntry<Void> requestEntry = new RequestEntry<Void>();
		requestEntry.requestStr = String.format(Settings.serverPaymentCancel);
		requestEntry.callback = callback;
		
		executeRequest(requestEntry);
	}
	
	public void requestAnalyticsInstallSend(String referrerStr) {
		RequestEntry<Void> requestEntry = new RequestEntry<Void>();
		requestEntry.callback = null;
		
		executeRequest(requestEntry);
	}

	public void sendCrashReport(String crashReport) {
	}

	public void requestAskForPhoto(User user, OperationCallback callback) {
		RequestEntry<Void> requestEntry = new RequestEntry<Void>();
		requestEntry.requestStr = String.format(Settings.serverAskForPhoto, user.getId());
		requestEntry.callback = callback;
		
		executeRequest(requestEntry);
	}

	public void requestBlockUser(User user, OperationCallback callback) {
		RequestEntry<User> r = new RequestEntry<User>();
		r.callback = callback;
		r.requestStr = String.format(Settings.serverBlockUser, user.getId());
		r.tag = user;
		
		executeRequest(r);
	}

	public void requestUnblockUser(User user, OperationCallback callback) {
		RequestEntry<User> r = new RequestEntry<User>();
		r.callback = callback;
		r.requestStr = String.format(Settings.serverUnBlockUser, user.getId());
		r.tag = user;
		
		executeRequest(r);
	}

	public void requestBlockList(OperationCallback<List<User>> callback) {
		RequestEntry<List<User>> r = new RequestEntry<List<User>>();
		r.callback = callback;
		r.requestStr = Settings.serverShowBlockList;
		r.parser = new UserListParser(context);
		
		executeRequest(r);
	}

	public void requestReceivedWinks(OperationCallback<List<User>> callback) {
		RequestEntry<List<User>> r = new RequestEntry<List<User>>();
		r.callback = callback;
		r.requestStr = Settings.serverGetWinkList;
		r.parser = new UserListParser(context);
		
		executeRequest(r);
	}

	public void requestReceiveAskPhotos(OperationCallback<List<User>> callback) {
		RequestEntry<List<User>> r = new RequestEntry<List<User>>();
		r.callback = callback;
		r.requestStr = Settings.serverGetAskForPhotoRequests;
		r.parser = new UserListParser(context);
		
		executeRequest(r);
	}

	/**
	 * Formats packageID into the URL and parses the reply with PaymentPackageParser.
	 */
	public void requestPaymentPackage(String packageID, OperationCallback<PaymentPackage> callback) {
		RequestEntry<PaymentPackage> request = new RequestEntry<PaymentPackage>();
		request.callback = callback;
		request.parser = new PaymentPackageParser(context);
		request.requestStr = String.format(Settings.serverGetPaymentPackage, packageID);
		
		executeRequest(request);
	}
	
	public void requestIceBreakers(OperationCallback<List<Icebreaker>> callback) {
		RequestEntry<List<Icebreaker>> request = new RequestEntry<List<Icebreaker>>();
		request.callback = callback;
		request.requestStr = Settings.serverGetIcebreakers;
		request.parser = new IcebreakersParser(context);
		
		executeRequest(request);
	}

	/**
	 * Only the localization key is sent; the callback gets the bare result, with no parser.
	 */
	public void requestLocalizationChange(LocalizationManager.LocalizationInfo localizationInfo, OperationCallback callback) {
		RequestEntry<Void> request = new RequestEntry<Void>();
		request.callback = callback;
		request.requestStr = String.format(Settings.serverSetLanguage, localizationInfo.key);
		
		executeRequest(request);
	}
	
	public void requestAvailableLanguages(OperationCallback<List<String>> callback) {
		RequestEntry request = new RequestEntry();
		request.callback = callback;
		request.requestStr = Settings.serverGetLanguages;
		request.parser = new LanguageListParser(context);
		
		executeRequest(request);
	}

	/**
	 * The site id is both formatted into the URL and kept in tag; requestInit uses the parsed
	 * domain to repoint Settings.
	 */
	public void requestSiteDomain(OperationCallback<String> callback) {
		RequestEntry<String> request = new RequestEntry<String>();
		int siteId = Settings.getSiteId();
		request.tag = siteId;
		request.callback = callback;
		request.requestStr = String.format(Settings.serverGetSiteDomain, siteId);
		request.parser = new SiteDomainParser(context);
		
		executeRequest(request);
	}

	/**
	 * Unlike executeRequest, this queues on defaultRequestThread, so it needs init to have run
	 * first.
	 */
	public void enqueueRequest(RequestEntry requestEntry) {
		defaultRequestThread.enqueue(requestEntry);
	}

	public void requestXMPPLogin(OperationCallback callback) {
		RequestXMPPConnectTask task = new RequestXMPPConnectTask(callback);
		
		task.execute();
	}

	public Handler getHandler() {
		return localHandler;
	}

	public Handler getUIHandler() {
		return localHandler;
	}

	/**
	 * Formats the user id and the icebreaker key into the send URL; no parser is set.
	 */
	public void requestSendIcebreaker(User user, Icebreaker item, OperationCallback<Icebreaker> callback) {
		RequestEntry<Icebreaker> request = new RequestEntry<Icebreaker>();
		request.callback = callback;
		
		request.requestStr =
			String.format(Settings.serverSendIcebreaker,
				user.getId(), item.key);
		
		executeRequest(request);
	}
	
	public void requestFriendsOnlyPhotoShow(UserPhotoEntry photoEntry, OperationCallback callback) {
		RequestEntry<UserPhotoEntry> request = new RequestEntry<UserPhotoEntry>();
		request.callback = callback;
		
		executeRequest(request);
	}

	public void requestVerifyInAppPurchases(String signedPurchaseJsonData,
			String signature, OperationCallback<Boolean> callback) {
		RequestVerifyInAppPurchaseTask task = new RequestVerifyInAppPurchaseTask(signedPurchaseJsonData, signature, callback);
		task.execute();
	}

	public void requestSendC2DMId(String regId, OperationCallback callback) {
		RequestC2DMRegisterTask task = new RequestC2DMRegisterTask(context, regId, callback);
		task.execute();
	}

	/**
	 * Formats messageId into the receive-tracking URL; no callback is attached.
	 */
	public void requestTrackPushNotificationReceive(String messageId) {
		RequestEntry<Void> entry = new RequestEntry<Void>();
		entry.requestStr = String.format(Settings.serverTrackPushNotificationReceive, messageId);
		
		executeRequest(entry);
	}
	
	/**
	 * Formats messageId into the click-tracking URL; no callback is attached.
	 */
	public void requestTrackPushNotificationClick(String messageId) {
		RequestEntry<Void> entry = new RequestEntry<Void>();
		entry.requestStr = String.format(Settings.serverTrackPushNotificationClick, messageId);
		
		executeRequest(entry);		
	}

	/**
	 * No callback; the effect of the response is left to UserInfoTextsParser.
	 */
	public void requestUserInfoTexts() {
		RequestEntry requestEntry = new RequestEntry();
		requestEntry.requestStr = Settings.serverGetUserInfoTexts;
		requestEntry.parser = new UserInfoTextsParser(context);
		
		executeRequest(requestEntry);		
	}

	/**
	 * Same flow as login with a stored user key instead of credentials: the caller's callback is
	 * held as pending and the shared loginCallback completes it.
	 */
	public void requestAutologin(String userKey, OperationCallback callback) {
		pendingLoginCallback = callback;
		
		RequestEntry request = new RequestEntry();
		request.callback = loginCallback;
		request.parser = new LoginParser(context);
		request.requestStr = String.format(Settings.serverAutoLogin, userKey);
		request.requestStr = attachDeviceId(request.requestStr);
		executeRequest(request);
	}

	/**
	 * Logs every address on every network interface; a SocketException while listing interfaces is
	 * only logged.
	 */
	public void logLocalIpAddress() {
	    try {
	        Debug.logD(TAG, "getLocalIpAddress:");
	    	
	    	for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();

	                Debug.logD(TAG, inetAddress.getHostAddress().toString());
	            }
	        }
	    } catch (SocketException ex) {
	        Debug.logE(TAG, "getLocalIpAddress exception: ", ex);
	    }
	}

	public void requestInAppPurchaseNotSupported() {
		RequestEntry<Void> request = new RequestEntry<Void>();
		request.requestStr = Settings.serverUrlInAppPurchaseNotSupported;
		
		executeRequest(request);
	}

	/**
	 * The site id is put into the URL with the current user id and also kept in tag as a String.
	 */
	public void requestCoRegistration(int siteId, OperationCallback callback) {
		RequestEntry request = new RequestEntry();
		request.callback = callback;
		request.requestStr = String.format(Settings.serverCoRegistration,
				ComponentManager.getUserManager().getCurrentUserId(), siteId);
		
		request.parser = new CoRegistrationParser(context);
		
		request.tag = String.valueOf(siteId);
		
		executeRequest(request);
	}
	
	/**
	 * Each request runs on its own DefaultAsyncTask, which reports back through localHandler. If
	 * the executor rejects the task, the same entry is submitted again later through localHandler.
	 */
	public void executeRequest(RequestEntry requestEntry) {
		try {
			DefaultAsyncTask task = new DefaultAsyncTask(requestEntry, localHandler);
			task.execute();
		}
		catch (RejectedExecutionException ree) {
			Debug.logE(TAG, "Error while executing task, will retry.");
			ree.printStackTrace();
			
			// Captured as a final local for the Runnable. Each rejection posts another attempt to
			// localHandler, so the entry is retried for as long as the executor keeps rejecting
			// it.
			final RequestEntry retryEntry = requestEntry;
			localHandler.post(new Runnable() {
				@Override
				public void run() {
					executeRequest(retryEntry);
				}
			});
		}
	}
}
