/*
 * Opens the XMPP manager's shared connection on a background thread and reports the outcome to the
 * callback on the UI thread. The callback receives the thrown exception, or null when connect
 * returned normally.
 */
package com.lanteria.network;

import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;

public class RequestXMPPConnectTask extends AsyncTask<Void, Void, Exception> {
    private OperationCallback callback;

    public RequestXMPPConnectTask(OperationCallback callback){
        this.callback = callback;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception result = null;

        try
        {
            Debug.logD("XMPP", "RequestXMPPConnectTask: connecting");
            // Blocking call; any exception it throws becomes the task result instead of
            // propagating.
            ComponentManager.getXmppManager().connection.connect();
            Debug.logD("XMPP", "RequestXMPPConnectTask: connecting done");
        }
        catch(Exception ex)
        {
            result = ex;
            Debug.logE("XMPP", "RequestXMPPConnectTask: connection exception: ", ex);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Exception result) {
        if(callback != null) {
            callback.callback(new OperationCallback.ResultEntry<Object>(result));
            // Cleared after its single call so the task no longer holds the callback.
            callback = null;
        }
        super.onPostExecute(result);
    }
}
