package com.lanteria.network;

import android.content.Context;
import android.os.AsyncTask;

import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;

public class RequestApplicationRunTask extends AsyncTask<Void, Void, Throwable>
{
		private Context context;
		
		public RequestApplicationRunTask(Context ctx)
		{
			super();
			
			context = ctx;
			
			Debug.logD("NetworkManager", "RequestApplicationRunTask ctr");
		}
		
		@Override
		protected Throwable doInBackground(Void... params) {
			
			AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
				
			Throwable ret = null;
			try
			{
		        Debug.logD("NetworkManager", "RequestApplicationRunTask do!");
					
		        String requestUrl = String.format(Settings.serverOnRun, Utils.getDeviceIdCRC32(context));
		        
		        String referer = ComponentManager.getDatabaseHelper().getStringExtra("com.lanteria.install.referrer");
		        if (referer != null)
		        	requestUrl += "&referer=" + referer;
		        
		        Debug.logD("NetworkManager", "RequestApplicationRunTask: requestUrl = " + requestUrl);
		        HttpGet httpGet = new HttpGet(requestUrl);
		        ComponentManager.getNetworkManager().prepareRequest(httpGet);
		        HttpResponse httpResponse = httpClient.execute(httpGet);
		        
		        
		        String response = ComponentManager.getNetworkManager().readFully(httpResponse);
		        Debug.logD("NetworkManager", "RequestApplicationRunTask response: " + response);
		        
		        JSONObject json = new JSONObject(response);
		        NetworkManager.checkResult(json);
		        
		        ComponentManager.getResourceManager().setNotFirstRun();
			}
			catch (Throwable ex)
			{
				Debug.logE("NetworkManager", "RequestApplicationRunTask exception: ", ex);
				ret = ex;
			}
			
			return ret;
		}
		
		@Override
		protected void onPostExecute(Throwable result) {
			context = null;
			super.onPostExecute(result);
		}
	}
