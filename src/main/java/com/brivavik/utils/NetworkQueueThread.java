package com.brivavik.utils;

import com.brivavik.utils.managers.NetworkRequestHandler;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Queue thread that runs its requests with the network handler's shared client, so the session
 * cookies travel with them. Results are posted to the handler's UI handler.
 */
public abstract class NetworkQueueThread<T> extends QueueThread<T> {

	protected NetworkRequestHandler requestHandler;
	protected HttpGet httpGet;
	protected AbstractHttpClient httpClient;
	protected HttpContext httpContext;

	public NetworkQueueThread(NetworkRequestHandler requestHandler) {
		super(requestHandler.getUIHandler());
		this.requestHandler = requestHandler;
		this.httpGet = new HttpGet();
		this.httpClient = requestHandler.getHttpClient();
		this.httpContext = new BasicHttpContext();
	}
}
