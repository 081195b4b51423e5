/*
 * Posts signed in-app purchase data and its signature to the verification URL as "data" and
 * "signature" multipart parts. NetworkManager.tryParseResult then judges the response. The entry's
 * item is true only if the post, the read and the parse all finish without throwing. Any Throwable
 * leaves item false and is stored in the entry's exception. onPostExecute passes the entry to the
 * callback on the UI thread.
 */
package com.lanteria.network;

import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;

public class RequestVerifyInAppPurchaseTask extends AsyncTask<Void, Void, OperationCallback.ResultEntry<Boolean>> {
    private String signedData;
    private String signature;

    private OperationCallback<Boolean> callback;

    public RequestVerifyInAppPurchaseTask(String signedData, String signature, OperationCallback<Boolean> callback)
    {
        this.signedData = signedData;
        this.signature = signature;
        this.callback = callback;
    }

    @Override
    protected OperationCallback.ResultEntry<Boolean> doInBackground(Void... arg) {
        AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
        OperationCallback.ResultEntry<Boolean> result = new OperationCallback.ResultEntry<Boolean>();
        // Defaults to false so a failure at any step reports the purchase as unverified.
        result.item = false;

        try {
            HttpPost httpPost = new HttpPost(Settings.serverInAppPurchaseVerify);
            MultipartEntity multipartEntity = new MultipartEntity();

            Debug.logD("NetworkManager", "RequestVerifyInAppPurchaseTask: data=" + signedData);

            StringBody dataToSend = new StringBody(signedData);
            multipartEntity.addPart("data", dataToSend);

            StringBody signatureToSend = new StringBody(signature);
            multipartEntity.addPart("signature", signatureToSend);

            httpPost.setEntity(multipartEntity);

            HttpResponse answer = httpClient.execute(httpPost);
            String response = ComponentManager.getNetworkManager().readFully(answer);

            Debug.logD("NetworkManager", "RequestVerifyInAppPurchaseTask: response=" + response);
            // Its return value is not used; only whether it throws decides the outcome.
            ComponentManager.getNetworkManager().tryParseResult(response);

            result.item = true;

        } catch(Throwable t) {
            // Errors are caught along with exceptions, since the clause takes Throwable.
            result.item = false;
            Debug.logE("NetworkManager", "RequestVerifyInAppPurchaseTask: ", t);
            result.exception = t;
        }

        return result;
    }

    @Override
    protected void onPostExecute(OperationCallback.ResultEntry<Boolean> result) {
        super.onPostExecute(result);
        if(callback != null) {
            callback.callback(result);
        }
    }
}
