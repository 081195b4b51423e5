/*
 * Fetches profile data for a batch of queued users in one GET request. The request carries one
 * oid[] parameter per user id, and the reply's JSON "data" array is read entry by entry. Each
 * entry is parsed by the user manager and published on the handler thread. There userVCardReceived
 * is called first. When the entry's tag is an Object[] of callback and original tag, the original
 * tag is restored and the callback is invoked.
 */
package com.lanteria.network;

import com.brivavik.utils.NetworkQueueThread;
import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.managers.NetworkRequestHandler;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.models.User;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUserInfoThread extends NetworkQueueThread<User> {
	public RequestUserInfoThread(NetworkRequestHandler handler) {
		super(handler);
		setName("RequestUserInfoThread");
	}

	@Override
	protected void publishProgress(final OperationCallback.ResultEntry<User> result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
                ComponentManager.getUserManager().userVCardReceived(result);

                // tag holds { callback, original tag }
                if(result.tag != null)
                {
                    try
                    {
                        // Any tag that is not an Object[] with a callback at index 0 throws here
                        // and is only logged; the user manager has already been notified.
                        Object[] tagArray = (Object[])result.tag;
                        OperationCallback callback = (OperationCallback)tagArray[0];
                        // Restores the caller's own tag before the callback sees the entry.
                        result.tag = tagArray[1];
                        callback.callback(result);
                    }
                    catch(Exception e)
                    {
                        Debug.logE("NetworkQueueThread", getName() + " publishProgress: error getting callback with tag: ", e);
                    }
                }
			}
		});
	}

	@Override
	protected boolean addFilter(User item) {
		// Every user is accepted, even one already queued.
		return true;
	}

	@Override
	protected void requestLoop() throws Exception {
		StringBuffer requestBuffer = new StringBuffer(Settings.serverUserInfo);

		for (User item : queue) {
			// Users with ids 5 and 9 yield the base URL followed by "&oid[]=5&oid[]=9".
			requestBuffer.append("&oid[]=").append(item.getId());
		}

        String requestStr = requestBuffer.toString();

        // The inherited httpGet field receives the URI, but the request below is sent with a new
        // local HttpGet of the same name.
        this.httpGet.setURI(new URI(requestStr));
		HttpGet httpGet = new HttpGet(requestStr);
		ComponentManager.getNetworkManager().prepareRequest(httpGet);
		HttpResponse answer = httpClient.execute(httpGet, httpContext);
		String result = ComponentManager.getNetworkManager().readFully(answer);

		JSONObject results = new JSONObject(result);
		NetworkManager.checkResult(results);

		JSONArray data = results.optJSONArray("data");
		// A reply without a "data" array throws, carrying both the reply and the request URL.
		if (data == null)
			throw new JSONException(getName() + ": received wrong format from server: " + result + " \nWhile sending: " + requestStr);

		for (int i = 0; i < data.length(); i++)
        {
            OperationCallback.ResultEntry<User> resultEntry = new OperationCallback.ResultEntry<User>();
			resultEntry.item = ComponentManager.getUserManager().parseUserInfo(data.getJSONObject(i));

            // The user's tag is copied onto the entry so publishProgress can unpack the callback
            // pair.
            if(resultEntry.item.getTag() != null)
                resultEntry.tag = resultEntry.item.getTag();

            publishProgress(resultEntry);
        }
	}
}
