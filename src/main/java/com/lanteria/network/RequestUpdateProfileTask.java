package com.lanteria.network;

import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.models.User;

import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;

public class RequestUpdateProfileTask extends AsyncTask<Void, Void, Throwable>
	{
		private int targetGender;
		private Date birthdate;
		private String screenname;
		String password;
		String passwordCheck;
		String chatUpLine;
		OperationCallback operationCallback;
		
		public RequestUpdateProfileTask(int targetGender, Date birthdate, String psw, String pswCheck, String chatUpLine, String screenname, OperationCallback callback)
		{
			this.targetGender = targetGender;
			this.birthdate = birthdate;
			this.password = psw;
			this.passwordCheck = pswCheck;
			this.chatUpLine = chatUpLine;
			this.operationCallback = callback;
			this.screenname = screenname;
		}
		
		@Override
		protected Throwable doInBackground(Void... params) {
			Throwable ret = null;
			AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
			try
			{
				String uri = Settings.serverUpdateProfile;
				StringBuilder builder = new StringBuilder(uri);
				boolean hasPassword = password!=null && !password.equals("");
				if(hasPassword)
				{
					String oldPassword = ComponentManager.getResourceManager().getSavedPassword();
					builder.append(String.format("&password=%s&old_password=%s&check_password=%s", password, oldPassword, passwordCheck));
				}
					
				if(birthdate!=null)
				{
					builder.append("&birthday_year="+birthdate.getYear());
					builder.append("&birthday_month="+(birthdate.getMonth() + 1));
					builder.append("&birthday_day="+birthdate.getDate());
				}
				
				String descParam = "";
				if(chatUpLine!=null)
				{
					descParam = "&desc="+URLEncoder.encode(chatUpLine, "UTF-8");
				}
				
				if(targetGender>0)
				{
					User u = ComponentManager.getUserManager().getCurrentUser();
					builder.append("&sexuality_=");
					if(targetGender==3)//both
						builder.append(3);
					else//male | female
					{
						if( (u.isMale() && targetGender==1) || 
							(u.isFemale() && targetGender==2) )
							builder.append(2);//gay
						else
							builder.append(1);//hetero
						
					}	
					
				}
				
				if(screenname!=null)
				{
					builder.append("&screenname="+screenname);
				}
				
				uri = builder.toString();
				uri = Utils.encodeUrlString(uri) + descParam;
				
				// the request url carries the passwords when they are changed
				Debug.logD("NetworkManager", "RequestUpdateProfileTask request: "+(hasPassword ? Settings.serverUpdateProfile : uri));
				HttpGet httpGet = new HttpGet(uri);
				ComponentManager.getNetworkManager().prepareRequest(httpGet);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				String response = ComponentManager.getNetworkManager().readFully(httpResponse);
				Debug.logD("NetworkManager", "RequestUpdateProfileTask response: " + response);
				JSONObject json = ComponentManager.getNetworkManager().tryParseResult(response);
				json = json.getJSONObject("data");
				ComponentManager.getUserManager().parseUserInfo(json);
				
			}
			catch (Throwable ex)
			{
				Debug.logE("NetworkManager", "RequestUpdateProfileTask exception: ", ex);
				ret = ex;
			}
			
			return ret;
		}
		
		@Override
		protected void onPostExecute(Throwable result) {
			if(operationCallback!=null)
			{
				operationCallback.callback(new OperationCallback.ResultEntry<Void>(result));
				operationCallback = null;
			}
			super.onPostExecute(result);
		}
	
	}
