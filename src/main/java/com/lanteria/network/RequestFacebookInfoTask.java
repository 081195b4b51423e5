package com.lanteria.network;

import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.OperationCallback.ResultEntry;
import com.lanteria.Debug;
import com.lanteria.network.RequestRegisterTask.RegistrationEntry;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestFacebookInfoTask extends AsyncTask<Void, Void, ResultEntry<RegistrationEntry>>
	{
		private final String TAG = "NetworkManager";
		final String GENDER_STRING_MALE = "male";
		final String GENDER_STRING_FEMALE = "female";
		private OperationCallback<RegistrationEntry> callback;
		private Facebook facebook;
		
		public RequestFacebookInfoTask(Facebook facebook,  OperationCallback<RegistrationEntry> callback)
		{
			this.callback = callback;
			this.facebook = facebook;
		}
		
		@Override
		protected ResultEntry<RegistrationEntry> doInBackground(Void... params) {
			ResultEntry<RegistrationEntry> response = new ResultEntry<RegistrationEntry>();
			try {
				String userInfoJSON = facebook.request("me");
				Debug.logD(TAG, userInfoJSON);
				JSONObject jsonObj = Util.parseJson(userInfoJSON);
				String eMail = jsonObj.getString("email");
				String gender = jsonObj.optString("gender");
				JSONArray interestedInJson = jsonObj.optJSONArray("interested_in");
				String birthday = jsonObj.optString("birthday");
				long birthDayLong = -1;
				
				if(birthday != null)
				{
					try{
						birthDayLong = Date.parse(birthday);
						Date date = new Date(birthDayLong);
						birthday = DateFormat.format("yyyy-MM-dd", date).toString();
					}
					catch (Exception e) {
						Debug.logE(TAG, "birthday parse exception: "+birthday, e);
						birthday = null;
						birthDayLong = -1;
						//not a fatal error
					}
					
				}
				
				int genderInt = parseGender(gender);
				int interestenInInt = -1;
				if(interestedInJson != null)
				{
					if(interestedInJson.length()>0)
						interestenInInt = 0;
					for(int i = 0; i < interestedInJson.length(); ++i)
					{
						String g = interestedInJson.getString(i);
						interestenInInt += parseGender(g);
					}
				}
				response.item = new RegistrationEntry(eMail, genderInt, interestenInInt, birthDayLong, false);
				Debug.logD(TAG, String.format("RequestFacebookInfoTask formated result: email=%s, gender=%d, targetGender=%d, birthday=%s", eMail,genderInt,interestenInInt,birthday));
				
			} catch (MalformedURLException e) {
				Debug.logE(TAG, "MalformedURLException", e);
				response.exception = e;
			} catch (IOException e) {
				Debug.logE(TAG, "IOException", e);
				response.exception = e;
			} catch (JSONException e) {
				Debug.logE(TAG, "JSONException", e);
				response.exception = e;
			} catch (FacebookError e) {
				Debug.logE(TAG, "FacebookError", e);
				response.exception = e;
			}
			
			return response;
		}
		
		@Override
		protected void onPostExecute(ResultEntry<RegistrationEntry> result) {
			super.onPostExecute(result);
			callback.callback(result);
			facebook = null;
		}
		
		private int parseGender(String g)
		{
			int genderInt = -1;
			if(GENDER_STRING_MALE.equalsIgnoreCase(g))
				genderInt = 1;
			else if(GENDER_STRING_FEMALE.equalsIgnoreCase(g))
				genderInt = 2;
			
			return genderInt;
		}
	}
