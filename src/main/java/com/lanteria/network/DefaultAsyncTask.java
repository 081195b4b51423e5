/*
 * Runs one RequestEntry off the UI thread and delivers a ResultEntry to the entry's callback.
 * doInBackground optionally runs a preprocessor, then either skips the network when there is no
 * request string or performs a GET through NetworkManager. It parses the body to JSON and lets the
 * entry's parser build the result item. Any Throwable becomes the result's exception instead of
 * escaping, so the callback always receives an entry carrying the request tag.
 */
package com.lanteria.network;

import android.os.AsyncTask;
import android.os.Handler;

import com.brivavik.utils.Debug;
import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.OperationCallback.RequestEntry;
import com.brivavik.utils.OperationCallback.ResultEntry;
import com.lanteria.ComponentManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONObject;

public class DefaultAsyncTask extends AsyncTask<Void, Void, OperationCallback.ResultEntry> {
	private static final String TAG = "DefaultAsyncTask";

	private RequestEntry requestEntry;
	private Handler handler;

	public DefaultAsyncTask(RequestEntry entry, Handler handler) {
		this.requestEntry = entry;
		this.handler = handler;
	}
	
	@Override
	protected ResultEntry doInBackground(Void... params) {
		ResultEntry entry;
		try {
			if (requestEntry.preProcessor != null) {
				Debug.logD(TAG, "entry has preprocessor, executing it");
				// Runs on the background thread and receives the task's handler, so it can post
				// work back.
				requestEntry.preProcessor.preProcess(handler, requestEntry);
			}

			// With no URL the result holds only the tag, which lets a request run just its
			// preprocessor and callback.
			if (requestEntry.requestStr == null) {
				Debug.logD(TAG, "entry has no request url, executing callback");
				entry = new ResultEntry();
				entry.tag = requestEntry.tag;							
			} else {
				NetworkManager requestHandler = ComponentManager.getNetworkManager();

				HttpGet request = new HttpGet(requestEntry.requestStr);
		        
		        HttpClient httpClient = requestHandler.getHttpClient();
		        requestHandler.prepareRequest(request);
		        HttpResponse response = httpClient.execute(request);
		        
		        String responseStr = requestHandler.readFully(response);
		        
	            String datePostfix = "Date not assigned";
	            
	            Debug.logI(TAG, "[" + datePostfix + "] ==Response on " + requestEntry.requestStr);
	            Debug.logI(TAG, "[" + datePostfix + "] " + responseStr);
	            Debug.logI(TAG, "[" + datePostfix + "] " + "==end esponse");
		        
		        // Hack for consuming connection
		        HttpEntity entity = response.getEntity();
		        // Consuming the entity after the body was read lets the client release the
		        // connection for later requests.
		        entity.consumeContent();
		        
		        JSONObject result = requestHandler.tryParseResult(responseStr);
				
				entry = new ResultEntry();
				entry.tag = requestEntry.tag;
				
				if (requestEntry.parser != null) {
					// A parser gets the task's handler only when the request has none of its own.
					if (requestEntry.handler == null) {
						requestEntry.handler = this.handler;
					}
					Object object = requestEntry.parser.parse(result, requestEntry);
					entry.item = object;
				}								
			}					
		} catch (Throwable e) {
			Debug.logW(TAG, "process exception: " + e.getMessage());
			entry = new ResultEntry();
			entry.tag = requestEntry.tag;
			entry.exception = e;
		}
		return entry;		
		
	}
	
	@Override
	protected void onPostExecute(ResultEntry result) {
		super.onPostExecute(result);
		
		// onPostExecute runs on the UI thread, and the callback is optional.
		if (requestEntry.callback != null) {
			requestEntry.callback.callback(result);
		}
		// Clearing the entry after delivery keeps the finished task from holding the request, its
		// callback and parser.
		requestEntry = null;
	}		
}
