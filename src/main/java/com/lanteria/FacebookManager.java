/*
 * Wraps the Facebook Android SDK client for login, Graph and FQL queries, photo-album browsing,
 * friend lookup and registration. setApplicationId must run first, because it creates the Facebook
 * object that every other call uses. login hands loginListener to the SDK; on success, that
 * listener adds the access token to defaultRequestParams, fetches the user id and marks the
 * manager logged in before forwarding to the caller's listener. register asks the network manager
 * for profile data, and requestInfoCallback then either rejects an under-age user or opens the
 * registration screen. The friend and album lookups block the calling thread while their HTTP
 * requests run.
 */
package com.lanteria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brivavik.utils.OperationCallback;
import com.lanteria.models.FacebookUser;
import com.lanteria.models.UserPhotoEntry;
import com.lanteria.network.RequestRegisterTask;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class FacebookManager {

	private static final String FQL_URL = "https://api.facebook.com/method/fql.query?query=%s";
	private static final String TAG = "FacebookManager";
	private static final String GRAPH_BASE_URL = "https://graph.facebook.com/";
	/**
	 * Passed to authorize on every login call.
	 */
	private String[] PERMISSIONS = {"user_birthday", "user_relationship_details", "email", "user_photos"};
	/**
	 * Kept only until requestInfoCallback reports an error, then cleared so the caller hears about
	 * that error once.
	 */
	private OperationCallback registerCallback;


	public interface RequestFacebookInfoCallback {
		void callback(OperationCallback.ResultEntry<RequestRegisterTask.RegistrationEntry> response);
	}
	
	private Context context;
	private Facebook facebook;
	/**
	 * The caller's listener from the most recent login; loginListener forwards each outcome to it
	 * when it is set.
	 */
	private Facebook.DialogListener callbackDialogListener;
	private String applicationId;
	private String userId;
	private boolean loggedIn;

	/**
	 * Query parameters appended to every FQL request: format=json from the constructor, plus
	 * access_token once login completes.
	 */
	private final Bundle defaultRequestParams = new Bundle();

	public FacebookManager() {
		defaultRequestParams.putString("format", "json");
	}

	public void init() {
	}

	/**
	 * Handed to the SDK instead of the caller's listener so this manager can record login state
	 * before the caller is told.
	 */
	private Facebook.DialogListener loginListener = new Facebook.DialogListener() {

		public void onFacebookError(FacebookError e) {
			Debug.logE(TAG, "OnFacebookError: ", e);
			if (callbackDialogListener != null)
				callbackDialogListener.onFacebookError(e);
		}

		public void onError(DialogError e) {
			Debug.logE(TAG, "OnError: ", e);
			if (callbackDialogListener != null)
				callbackDialogListener.onError(e);
		}

		public void onComplete(Bundle values) {
			Debug.logD(TAG, "onComplete");
			try {
				// Storing the token here lets executeFQL authorize its hand-built requests.
				defaultRequestParams.putString("access_token", facebook.getAccessToken());
				String uidResponse = facebook.request("me");
				JSONObject uidJSON = Util.parseJson(uidResponse);
				userId = uidJSON.getString("id");
				loggedIn = true;
				// Any failure above, such as an unparsable "me" response, is only logged; loggedIn
				// stays false and the caller's listener never gets onComplete.
				if (callbackDialogListener != null) callbackDialogListener.onComplete(values);
			} catch (Throwable t) {
				Debug.logE(TAG, "onComplete error: ", t);
			}
		}

		public void onCancel() {
			Debug.logD(TAG, "onCancel");
			if (callbackDialogListener != null) callbackDialogListener.onCancel();
		}
	};

	public void login(Activity activity, Facebook.DialogListener listener) {
		// Reset so isLoggedIn reports false until the new authorization completes.
		loggedIn = false;
		callbackDialogListener = listener;
		facebook.authorize(activity, PERMISSIONS, loginListener);
	}

	public void logout(Context context) {
		try {
			// Acts only while logged in, so a repeated call does nothing; URL and IO errors are
			// logged and leave the state unchanged.
			if (loggedIn) {
				facebook.logout(context);
				loggedIn = false;
				userId = null;
			}
		} catch (MalformedURLException e) {
			Debug.logE(TAG, "MalformedURLException: ", e);
		} catch (IOException e) {
			Debug.logE(TAG, "IOException: ", e);
		}
	}

	public String executeFQL(String query) throws ClientProtocolException, IOException {
		AbstractHttpClient httpCleint = ComponentManager.getNetworkManager().getHttpClient();
		String fqlQuery = String.format(FQL_URL, query);

		// Convert spaces to %20
		fqlQuery = fqlQuery.replace(" ", "%20");

		// For example, "SELECT name FROM user" becomes ...?query=SELECT%20name%20FROM%20user&,
		// followed by format=json and, after login, access_token.
		String requestUrl = fqlQuery +"&"+ Util.encodeUrl(defaultRequestParams);

		Debug.logD(TAG, "executeFQL requestUrl: " + requestUrl);

		HttpGet getRequest = new HttpGet(requestUrl);
		HttpResponse response = httpCleint.execute(getRequest);
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		String responseUrl;
		try {
			// Only the first line of the body is returned, and the reader is closed even if the
			// read fails.
			responseUrl = reader.readLine();
		} finally {
			reader.close();
		}

		Debug.logD(TAG, "executeFQL responseUrl: " + responseUrl);

		return responseUrl;
	}

	public List<UserPhotoEntry> requestAlbums() throws ClientProtocolException, IOException, JSONException, FacebookError {
		List<UserPhotoEntry> albums = new Vector<UserPhotoEntry>();

		String responseUrl = facebook.request("me/albums");

		Debug.logD(TAG, "requestAlbums albums response: " + responseUrl);

		JSONArray data = Util.parseJson(responseUrl).getJSONArray("data");
		for (int i = 0; i < data.length(); ++i) {
			JSONObject albumObject = data.getJSONObject(i);
			String name = albumObject.getString("name");

			String coverId = albumObject.optString("cover_photo");
			// optString gives an empty string when cover_photo is missing, so albums without a
			// cover are left out of the result.
			if (coverId == null || coverId.trim().length() == 0) continue;

			String albumId = albumObject.getString("id");

			// Each kept album costs one more Graph request for its cover thumbnail, so N such
			// albums mean N + 1 requests.
			String coverResponse = facebook.request(coverId);

			Debug.logD(TAG, "requestAlbums cover Response for id = " + coverId + ": " + coverResponse);

			String picture = Util.parseJson(coverResponse).getString("picture");

			UserPhotoEntry entry = new UserPhotoEntry();
			entry.albumId = albumId;
			entry.thumbnailUrl = picture;
			entry.name = name;

			albums.add(entry);	
		}

		Debug.logD(TAG, "requestAlbums: " + responseUrl);

		return albums;
	}

	public List<UserPhotoEntry> requestAlbumPhotos(String albumId) throws ClientProtocolException, IOException, JSONException, FacebookError {
		List<UserPhotoEntry> photos = new Vector<UserPhotoEntry>();

		String responseUrl = facebook.request(albumId + "/photos");

		Debug.logD(TAG, "Album photos response: " + responseUrl);

		JSONObject responseObj = Util.parseJson(responseUrl);
		JSONArray data = responseObj.getJSONArray("data");

		for (int i = 0; i < data.length(); ++i) {
			// getString throws if a photo lacks picture or source, which aborts the whole list.
			String thumbnail = data.getJSONObject(i).getString("picture");
			String source = data.getJSONObject(i).getString("source");

			UserPhotoEntry entry = new UserPhotoEntry();
			entry.fullsizeUrl = source;
			entry.thumbnailUrl = thumbnail;

			photos.add(entry);
		}

		return photos;
	}

	/**
	 * Returns at once; the result arrives through requestInfoCallback, which uses the context
	 * saved here for its dialog and to start registration.
	 */
	public void register(Context context, OperationCallback callback) {
		this.context = context;
		registerCallback = callback;
		ComponentManager.getNetworkManager().requestFacebookInfo(facebook, requestInfoCallback);
	}

	private OperationCallback<RequestRegisterTask.RegistrationEntry> requestInfoCallback = new OperationCallback<RequestRegisterTask.RegistrationEntry>() {
		@Override
		public void callback(OperationCallback.ResultEntry<RequestRegisterTask.RegistrationEntry> response) {
			// Errors go to the caller once, and the callback is then cleared.
			if (response.exception != null) {
				Debug.logE(TAG, "RequestFacebookInfoCallback exception: ", response.exception);
				if (registerCallback != null) {
					registerCallback.callback(response);
					registerCallback = null;
				}
			} else {
				RequestRegisterTask.RegistrationEntry r = response.item;

				Calendar calendar = Calendar.getInstance();
				int currentYear = calendar.get(Calendar.YEAR);

				calendar.setTimeInMillis(r.birthday);
				int userYear = calendar.get(Calendar.YEAR);
				// Only calendar years are compared: with a birthday in December of the year
				// eighteen years back, the user counts as 18 for the whole current year, even
				// before that birthday.
				int userAge = currentYear - userYear;
				// Because of <=, a user whose age equals USER_MIN_AGE_YEARS is rejected as well.
				if (userAge <= Settings.USER_MIN_AGE_YEARS) {
					Debug.logI(TAG, "User is "+ userAge +" years old, not allowed to register.");
					ComponentManager.getFacebookManager().logout(context);
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
					dialogBuilder.setMessage(R.string.error_age_invalid);
					dialogBuilder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alertDialog = dialogBuilder.create();
					alertDialog.show();
					logout(context);
					// Removes the saved Facebook user id along with ending the session.
					ComponentManager.getDatabaseHelper().removeExtra("com.lanteria.facebook.user.id");
				} else {
					// Users old enough go straight to the registration screen with the fetched
					// profile data.
					ComponentManager.getActivityManager().showRegistrationActivity(context, response.item);
				}
			}
		}
	};
	
	public String getApplicationId() {
		return applicationId;
	}

	/**
	 * A null id keeps the existing Facebook object but clears applicationId, so isEnabled turns
	 * false.
	 */
	public void setApplicationId(String applicationId) {
		if (applicationId != null) {
			Debug.logD(TAG, "Creating facebook with appId: " + applicationId);
			this.facebook = new Facebook(applicationId);
		}
		this.applicationId = applicationId;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public String getUserId() {
		return userId;
	}

	public boolean isEnabled() {
		return applicationId != null;
	}

	/**
	 * Forwards an activity result to the SDK so it can finish the authorization that login
	 * started.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * Runs synchronously and calls callback once: item holds the friends on success, and exception
	 * holds whatever was thrown otherwise.
	 */
	public void requestFriends(OperationCallback<List<FacebookUser>> callback) {
		OperationCallback.ResultEntry<List<FacebookUser>> result = new OperationCallback.ResultEntry<List<FacebookUser>>();
		List<FacebookUser> friends = new LinkedList<FacebookUser>();
		try {
			String responceString = facebook.request("me/friends");
			Debug.logD(TAG, "Friends response: "+ responceString);
			JSONObject responseJson = Util.parseJson(responceString);
			JSONArray data = responseJson.getJSONArray("data");

			for(int i = 0; i < data.length(); i++) {
				JSONObject friendData = data.getJSONObject(i);
				FacebookUser fbUser = new FacebookUser();
				// These ids are what the batch requests below look up.
				fbUser.id = friendData.optString("id");
				fbUser.name = friendData.optString("name");
				friends.add(fbUser);
			}

			DefaultHttpClient client = new DefaultHttpClient();
			List<HttpPost> queries = new LinkedList<HttpPost>(); 

			// Friends are requested in batches of up to 19 entries
			for(int currentFriend = 0; currentFriend < friends.size(); ) {
				// For example, 45 friends produce batches of 19, 19 and 7, so three POST requests;
				// an empty list produces no batches and an empty result.
				JSONStringer requestString = new JSONStringer();
				requestString.array();

				// This inner loop advances currentFriend, which is what moves the outer loop
				// forward.
				for (int i = 0; i < 19 && currentFriend != friends.size(); i++, currentFriend++) {
					requestString.object();
					requestString.key("method").value("GET");
					FacebookUser user = friends.get(currentFriend);
					requestString.key("relative_url").value(user.id);
					requestString.endObject();
				}
				requestString.endArray();
				Log.i(TAG, requestString.toString());

				HttpPost request = new HttpPost("https://graph.facebook.com");
				List<NameValuePair> params = new ArrayList<NameValuePair>(2);

				params.add(new BasicNameValuePair("access_token", facebook.getAccessToken()));
				params.add(new BasicNameValuePair("batch", requestString.toString()));

				request.setEntity(new UrlEncodedFormEntity(params));
				queries.add(request);
			}

			// Results are matched to friends by a running position across all batches, which
			// relies on each batch answering with one entry per request in the order sent.
			int currentFriendId = 0;
			for (HttpPost query: queries) {
				HttpResponse response = client.execute(query);
				String responseString = EntityUtils.toString(response.getEntity());
				JSONArray json = (JSONArray)new JSONTokener(responseString).nextValue();
				for (int j = 0; j < json.length(); j++) {
					JSONObject queryResult = json.getJSONObject(j);
					// TODO: check Http response code. 
					int responseCode = queryResult.getInt("code"); 
					// Each entry's body is itself a JSON string that has to be parsed again; a
					// missing field throws and ends the whole lookup.
					JSONObject returnedInfo = (JSONObject)new JSONTokener(queryResult.getString("body")).nextValue();
					friends.get(currentFriendId).gender = returnedInfo.getString("gender");
					friends.get(currentFriendId).id = returnedInfo.getString("id");
					friends.get(currentFriendId).link = returnedInfo.getString("link");
					friends.get(currentFriendId).locale = returnedInfo.getString("locale");
					friends.get(currentFriendId++).name = returnedInfo.getString("name");
				}
			}
			result.item = friends;
		} catch (Throwable e) {
			result.exception = e;
		}
		callback.callback(result);
	}
	
	/**
	 * Builds one batch entry of the same shape that the JSONStringer loop emits.
	 */
	private String constructUserRequest(FacebookUser user) {
		return "{\"method\" : \"GET\", \"relative_url\" : \"" + user.id + "\"}";
	}
	/**
	 * Sends a single batched GET for "me" and returns the raw response text, or the exception,
	 * through the callback.
	 */
	public void testBatch(OperationCallback<Object> callback) {
		OperationCallback.ResultEntry<Object> result = new OperationCallback.ResultEntry<Object>(); 
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost request = new HttpPost("https://graph.facebook.com");
		List<NameValuePair> params = new ArrayList<NameValuePair>(2);
		params.add(new BasicNameValuePair("batch", "[{\"method\" : \"GET\", \"relative_url\" : \"me\"}]"));
		params.add(new BasicNameValuePair("access_token", facebook.getAccessToken()));
		// The access token is left out of the log
		Log.i(TAG, params.get(0).toString());
		
		try {
			request.setEntity(new UrlEncodedFormEntity(params));
			HttpResponse response = client.execute(request);
			String responseString = EntityUtils.toString(response.getEntity());
			result.item = responseString;
			
		} catch (Exception e) {
			result.exception = e;
		}
		callback.callback(result);
	}
}
