package com.lanteria.network;

import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.models.UserPhotoEntry;

import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestUploadFacebookPhotosTask extends AsyncTask<Void, Void, Throwable>
{
	
	private List<UserPhotoEntry> photos;
	private OperationCallback callback;
	
	public RequestUploadFacebookPhotosTask(List<UserPhotoEntry> photos, OperationCallback callback)
	{
		this.photos = photos;
		this.callback = callback;
	}
	
	@Override
	protected Throwable doInBackground(Void... params) 
	{
		Throwable ret = null;
		AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
		try
		{	
			String serverUrl = Settings.serverFacebookUploadPhotos;
		    List<BasicNameValuePair> postparams = new Vector<BasicNameValuePair>();
			postparams.add(new BasicNameValuePair("owner", ComponentManager.getFacebookManager().getUserId()));

			StringBuilder allItems = new StringBuilder();
			allItems.append("%");
			
		    for(int i = 0; i < photos.size(); ++i)
		    {
		    	UserPhotoEntry entry = photos.get(i);
		    	postparams.add(new BasicNameValuePair(String.format("photo[%d]", i), entry.fullsizeUrl));
		    	allItems.append(entry.fullsizeUrl).append("%");
		    }
		    
		    String hash = Utils.getMd5Hash(allItems.toString());
		    postparams.add(new  BasicNameValuePair("hash", hash));

		    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postparams);
		    
		    HttpPost httpPost = new HttpPost(serverUrl);
			ComponentManager.getNetworkManager().prepareRequest(httpPost);
		    httpPost.setEntity(entity);
			
			Debug.logD("NetworkManager", "RequestUploadFacebookPhotos request: "+serverUrl);
	
		    HttpResponse httpResponse = httpClient.execute(httpPost);
			
			String s = ComponentManager.getNetworkManager().readFully(httpResponse);
		    
		    Debug.logD("NetworkManager", "RequestUploadFacebookPhotos response: " + s);
		    
		    JSONObject json = new JSONObject(s);
				NetworkManager.checkResult(json);
			
		}
		catch (Exception e) 
		{
			Debug.logE("NetworkManager", "RequestUploadFacebookPhotos exception: ", e);
			ret = e;
		}
		
		return ret;
	}
	
	@Override
	protected void onPostExecute(Throwable result) {
		if(callback!=null)
			callback.callback(new OperationCallback.ResultEntry<Void>(result));
		super.onPostExecute(result);
	}
}
