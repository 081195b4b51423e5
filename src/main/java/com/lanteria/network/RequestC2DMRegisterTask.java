package com.lanteria.network;

import android.content.Context;
import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;

public class RequestC2DMRegisterTask extends AsyncTask<Void, Void, Void>
	{
		final String device_type = "2";
		String regId;	
		Context context;
		OperationCallback callback;
		
		public RequestC2DMRegisterTask(Context ctx, String registrationId, OperationCallback operationCallback)
		{
			regId = registrationId;
			context = ctx;
			callback = operationCallback;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
			try
			{
		        
		        HttpPost httpPost = new HttpPost(Settings.serverSendC2DMToken);
		        ComponentManager.getNetworkManager().prepareRequest(httpPost);
		        String device_id = String.valueOf(Utils.getDeviceIdCRC32(context));
		        Debug.logD("NetworkManager", "RequestC2DMRegisterTask: device_id = " + device_id);
		        MultipartEntity entity = new MultipartEntity();
			    entity.addPart("push_token", new StringBody(regId));
			    entity.addPart("device_id", new StringBody(device_id));
			    entity.addPart("device_type", new StringBody(device_type));
			    httpPost.setEntity(entity);
			    HttpResponse httpResponse = httpClient.execute(httpPost);
				
				String s = ComponentManager.getNetworkManager().readFully(httpResponse);
			    Debug.logD("NetworkManager", "RequestC2DMRegisterTask: response = " + s);
			    
			}
			catch (Exception e) 
			{
				Debug.logE("NetworkManager", "RequestC2DMRegisterTask: ", e);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			context = null;
			if(callback!=null)
				callback.callback(new OperationCallback.ResultEntry<String>());
			super.onPostExecute(result);
		}
	}
