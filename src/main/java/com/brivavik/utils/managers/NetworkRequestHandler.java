package com.brivavik.utils.managers;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;

/**
 * What the network queue threads and the resource manager need from the app's network layer:
 * the shared client (its cookie store holds the session), request headers, body reading, result
 * checking and photo downloads.
 */
public interface NetworkRequestHandler {
	public void prepareRequest(HttpRequest request);

	public String readFully(HttpResponse response) throws IOException;

	public JSONObject tryParseResult(String result) throws Throwable;

	public void requestPhotoDownload(String photoUrl);

	public AbstractHttpClient getHttpClient();

	public Handler getHandler();

	public Handler getUIHandler();
}
