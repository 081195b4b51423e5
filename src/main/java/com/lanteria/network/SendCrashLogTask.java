/*
 * Builds a multipart POST for the crash-logging URL on a background thread. The first log string
 * goes in as an "output" part and is also logged as a warning. The callback on the UI thread
 * receives any exception raised while this happens, or null otherwise.
 */
package com.lanteria.network;

import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class SendCrashLogTask extends AsyncTask<String, Void, Exception> {
    private OperationCallback callback;

    public SendCrashLogTask(OperationCallback callback){
        this.callback = callback;
    }

    @Override
    protected Exception doInBackground(String... logArray) {
        ComponentManager.getNetworkManager().getHttpClient();

        Exception result = null;
        try
        {
            HttpPost httpPost = new HttpPost(Settings.serverCrashLogging);

            // Needs at least one argument; calling execute with none throws
            // ArrayIndexOutOfBoundsException, which the catch turns into the result.
            Debug.logW("NetworkManager", "Sending crash report: " + logArray[0]);
            MultipartEntity multipartEntity = new MultipartEntity();

            // The whole report travels as one string part named "output".
            StringBody dataToSend = new StringBody(logArray[0]);
            multipartEntity.addPart("output", dataToSend);

            httpPost.setEntity(multipartEntity);

            Debug.logW("NetworkManager", "done");
        } catch(Exception ex) {
            result = ex;
            Debug.logE("NetworkManager", "SendCrashLogTask error: ", ex);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Exception result) {
        if(callback != null) {
            callback.callback(new OperationCallback.ResultEntry<Object>(result));
            // Cleared after the single call so the task no longer holds the callback.
            callback = null;
        }
        super.onPostExecute(result);
    }
}
