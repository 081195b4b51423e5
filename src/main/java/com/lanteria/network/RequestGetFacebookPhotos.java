package com.lanteria.network;

import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.OperationCallback.ResultEntry;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.models.UserPhotoEntry;

import java.util.List;
import java.util.Vector;

public class RequestGetFacebookPhotos extends AsyncTask<Void, Void, Throwable>
{

	private OperationCallback<List<UserPhotoEntry>> callback;
	private ResultEntry<List<UserPhotoEntry>> responseEntry = new ResultEntry<List<UserPhotoEntry>>();
	
	public RequestGetFacebookPhotos(OperationCallback<List<UserPhotoEntry>> callback)
	{
		this.callback = callback;
	}
	
	@Override
	protected Throwable doInBackground(Void... params) {
		Throwable ret = null;
		try
		{
			List<UserPhotoEntry> photos = ComponentManager.getFacebookManager().requestAlbums();
			responseEntry.item = photos;
		}
		catch (Throwable ex)
		{
			responseEntry.item = new Vector<UserPhotoEntry>();
			responseEntry.exception = ex;
			Debug.logE("NetworkManager", "RequestGetFacebookPhotos exception: ", ex);
			ret = ex;
		}
		return ret;
	}
	
	@Override
	protected void onPostExecute(Throwable result) {
		if(callback!=null)
			callback.callback(responseEntry);
		super.onPostExecute(result);
	}
}
