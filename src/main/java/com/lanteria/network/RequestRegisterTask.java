package com.lanteria.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;

import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;

public class RequestRegisterTask extends AsyncTask<RequestRegisterTask.RegistrationEntry, Void, Throwable>
	{
		private Context context;
		private String screenname;	
		private String password;
		private OperationCallback callback;
		
		public static class RegistrationEntry{
			public String email;
			public int gender;
			public int targetGender;
			public int birdayType = -1;//format of birthday
			public long birthday;
			public boolean numberConfirmed;

			public RegistrationEntry(String email, int gender, int targetGender,
					int birdayType, boolean numberConfirmed) {
				super();
				this.email = email;
				this.gender = gender;
				this.targetGender = targetGender;
				this.birdayType = birdayType;
				this.birthday = -1;
				this.numberConfirmed = numberConfirmed;
			}

			/**
			 * 
			 * @param email
			 * @param gender
			 * @param targetGender
			 * @param birthday <<- is millis
			 * @param numberConfirmed
			 */
			public RegistrationEntry(String email, int gender, int targetGender,
					long birthday, boolean numberConfirmed) {
				super();
				this.email = email;
				this.gender = gender;
				this.targetGender = targetGender;
				this.birthday = birthday;
				this.birdayType = -1;
				this.numberConfirmed = numberConfirmed;
			}
			
				
		}
	
		public RequestRegisterTask(Context ctx, OperationCallback connectionListener)
		{
			context = ctx;		
			callback = connectionListener;
		}
		
		@Override
		protected Throwable doInBackground(RegistrationEntry... params) {
			RegistrationEntry entry = params[0];
			
			Throwable ret = null;
			AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
			
			String requestUrl;
			if(entry.birdayType == -1){
				Date date = new Date(entry.birthday);
				String birthdayStr = DateFormat.format("yyyy-MM-dd", date).toString();
				requestUrl = String.format("%s&birthday=%s&gender=%d&target_gender=%d&email_or_mobile=%s",
			                                   Settings.serverRegister, birthdayStr, entry.gender, entry.targetGender, entry.email);
			}
			else
				requestUrl = String.format("%s&birthday_date=%d&gender=%d&target_gender=%d&email_or_mobile=%s",
		                Settings.serverRegister, entry.birdayType, entry.gender, entry.targetGender, entry.email);
			
			
			if(entry.numberConfirmed)
				requestUrl += "&mob_num_autoconfirm=1";
			requestUrl = ComponentManager.getNetworkManager().attachDeviceId(requestUrl);
			requestUrl = Utils.encodeUrlString(requestUrl);
			
			Debug.logD("NetworkManager", "RequestRegisterTask requestUrl = " + requestUrl);
			String responseString = null;
				HttpGet httpGet = new HttpGet(requestUrl);
		        ComponentManager.getNetworkManager().prepareRequest(httpGet);
		      
				try
				{
			        HttpResponse httpResponse = httpClient.execute(httpGet);	        
			        
			        Debug.logD("NetworkManager", "After response: " + httpResponse);
					responseString = ComponentManager.getNetworkManager().readFully(httpResponse);
			        
			        Debug.logD("NetworkManager", "RequestRegisterTask response: " + responseString);
			        HttpEntity entity = httpResponse.getEntity();
			        entity.consumeContent();
			        
			        JSONObject json = new JSONObject(responseString);
			        NetworkManager.checkResult(json);
			        
			        JSONObject jsonData = json.getJSONObject("data");
			        screenname = jsonData.getString("screenname");
			        password = jsonData.getString("password");
			        boolean used_default_location = jsonData.optBoolean("used_default_location", false);
			        if(used_default_location)
			        	ComponentManager.getDatabaseHelper().putExtra("com.lanteria.PREFS.REGISTRATION.used_default_location", used_default_location);
				}
				catch (Exception ex)
				{
					ComponentManager.getNetworkManager().sendCrashReport(responseString);
					httpGet.abort();
					
					Debug.logE("NetworkManager", "RequestRegisterTask exception: ", ex);
					ret = ex;
				}
			
				
				
			return ret;
		}
		
		@Override
		protected void onPostExecute(Throwable result) {
			if(callback!=null)
			{
				if(result != null)
				{
					OperationCallback.ResultEntry<Throwable> entry = new OperationCallback.ResultEntry<Throwable>();
					entry.exception = result;
					callback.callback(entry);
				}
				else
				{
					Debug.logD("NetworkManager", "RequestRegisterTask: logging in: "+screenname);
					ComponentManager.getActivityManager().login(screenname, password, true);
				}
				callback = null;
			}
			super.onPostExecute(result);
		}
	}
