/*
 * Runs each queued RequestEntry as an HTTP GET on this worker thread and reports the outcome on
 * the handler's thread. Per entry it runs the optional preprocessor, then either answers at once
 * when there is no request string or fetches the URI through the inherited httpGet and httpClient,
 * reads and JSON-parses the body through requestHandler, applies the entry's parser and posts the
 * result to the callback. A failure is caught for that entry alone, ends its tracking and reaches
 * the callback as the result's exception.
 */
package com.brivavik.utils;

import android.os.Handler;

import com.brivavik.utils.managers.NetworkRequestHandler;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class DefaultRequestThread extends NetworkQueueThread<OperationCallback.RequestEntry> {

	/**
	 * Throwing from preProcess lands in requestLoop's catch, so the entry is not fetched and its
	 * callback receives the exception instead.
	 */
	public interface PreProcessor<T> {
		//throws exception if cancelation needed
		void preProcess(Handler handler, OperationCallback.RequestEntry<T> entry) throws Exception;
	}

	public DefaultRequestThread(NetworkRequestHandler requestHandler) {
		super(requestHandler);
		setName("DefaultRequestThread");
		// Priority 3 is below Thread.NORM_PRIORITY (5), so this thread yields to normal-priority
		// work.
		setPriority(3);
	}

	@Override
	protected void publishProgress(OperationCallback.ResultEntry<OperationCallback.RequestEntry> result) {
	}

	@Override
	public boolean enqueue(OperationCallback.RequestEntry entry) {
		return super.enqueue(entry);
	}

    /**
     * Posting moves the callback onto the handler's thread; the null check runs there as well.
     */
    private void doCallback(final OperationCallback.RequestEntry requestEntry, final OperationCallback.ResultEntry responseEntry) {
        handler.post(new Runnable() {
            public void run() {
            	if (requestEntry.callback != null)	{
                	requestEntry.callback.callback(responseEntry);
            	}
            }
        });
    }

	private void outputCookies() {
		Debug.logI("NetworkManager", "outputCookies: ");
		List<Cookie> cookies = httpClient.getCookieStore().getCookies();
		for (Cookie cookie : cookies) {
			Debug.logD("NetworkManager", cookie.toString());
		}
	}
	
	@Override
	protected void requestLoop() throws Exception {
        for (OperationCallback.RequestEntry reqEntry : queue) {
        	try {
        		
        		if (reqEntry.preProcessor != null)	{
            		Debug.logD(TAG, getName() + ": entry has preprocessor, executing it");
            		reqEntry.preProcessor.preProcess(handler, reqEntry);
            	}
            	
            	// Such entries get a result carrying only their tag, with null item and exception.
            	if (reqEntry.requestStr == null) {
            		Debug.logD(TAG, getName() + ": entry has no request url, executing callback");
            		OperationCallback.ResultEntry responseEntry = new OperationCallback.ResultEntry();
            		responseEntry.tag = reqEntry.tag;
            		doCallback(reqEntry, responseEntry);
            		continue;
            	}
                
                // One httpGet is reused for every entry, which works because entries run one after
                // another on this thread.
                httpGet.setURI(new URI(reqEntry.requestStr));

                requestHandler.prepareRequest(httpGet);

                HttpResponse httpResponse = httpClient.execute(httpGet, httpContext);

                String result = requestHandler.readFully(httpResponse);
                // fails early on a missing response body
                result.length();
                
                // Consuming the rest of the entity lets the client release the connection before
                // the next entry reuses it.
                httpResponse.getEntity().consumeContent();

                JSONObject resultJson = requestHandler.tryParseResult(result);

                OperationCallback.ResultEntry responseEntry = new OperationCallback.ResultEntry();
                responseEntry.tag = reqEntry.tag;

                if (reqEntry.parser != null) {
                	if (reqEntry.handler == null)	//delegate http request handler to parser
                		reqEntry.handler = handler;
                    // Without a parser the result's item stays null and only the tag is reported.
                    Object object = reqEntry.parser.parse(resultJson, reqEntry);
                    responseEntry.item = object;
                }

                if (reqEntry.callback != null) {
                    doCallback(reqEntry, responseEntry);
                }

            } catch (Throwable e) {
            	// Catching Throwable also keeps an Error in one entry from stopping the rest of
            	// the batch.
            	Debug.trackEndRequest(reqEntry, e);

                Debug.logW(TAG, "process exception: " + e.getMessage());

                if (reqEntry.callback != null) {
                    OperationCallback.ResultEntry responseEntry = new OperationCallback.ResultEntry();
                    responseEntry.tag = reqEntry.tag;
                    responseEntry.exception = e;
                    doCallback(reqEntry, responseEntry);
                }
            }
        }
	}
}
