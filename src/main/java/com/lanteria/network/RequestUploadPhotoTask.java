/*
 * Uploads a local photo file to the server on a background thread. It first reads only the image
 * bounds and picks a subsampling factor against the 1024x768 limit. It then decodes the image,
 * compresses it to JPEG at quality 60 and base64-encodes the bytes into a "photo" multipart part.
 * The part is posted to the upload URL with a set_primary flag taken from isMain. The JSON reply
 * goes through NetworkManager.checkResult, and anything thrown along the way, including
 * OutOfMemoryError, becomes the task's result. onPostExecute hands that result to the callback
 * once on the UI thread, where null means success.
 */
package com.lanteria.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.exceptions.DatingWrappedException;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;
import org.xbill.DNS.utils.base64;

public class RequestUploadPhotoTask extends AsyncTask<Void, Void, Exception> {
    private String photoFile;
    private boolean isMain;
    private OperationCallback callback;

    public RequestUploadPhotoTask(String photoFile, boolean isMain, OperationCallback callback){
        this.photoFile = photoFile;
        this.isMain = isMain;
        this.callback = callback;
    }

    /**
     * Bounds used only to choose inSampleSize, so the decoded bitmap is reduced by an integer
     * factor rather than scaled to fit exactly.
     */
    private final int MAX_WIDTH = 1024;
    private final int MAX_HEIGHT = 768;

    @Override
    protected Exception doInBackground(Void... params) {
        Exception result = null;

        AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
        MultipartEntity multipartEntity = null;

        try {
            String requestStr = Settings.serverUploadPhoto + "&set_primary=" + (isMain ? "true" : "false");
            HttpPost httpPost = new HttpPost(requestStr);
            ComponentManager.getNetworkManager().prepareRequest(httpPost);
            Debug.logD("NetworkManager", "RequestUploadPhotoTask request: " + requestStr);

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call loads no pixels and only fills outWidth and
            // outHeight, so the size is known without holding the full image in memory.
            BitmapFactory.decodeFile(photoFile, options);
            Debug.logD("NetworkManager", "Initial photo size= " + options.outWidth + " " + options.outHeight);

            // Integer division picks the larger of the two ratios; a 3000x2000 photo gives
            // max(3000/1024, 2000/768) = max(2, 2) = 2, decoding at about 1500x1000.
            if(options.outWidth > MAX_WIDTH || options.outHeight > MAX_HEIGHT)
                options.inSampleSize = Math.max(options.outWidth / MAX_WIDTH, options.outHeight / MAX_HEIGHT);
            // Must be cleared before the second decode, or it would again return no bitmap.
            options.inJustDecodeBounds = false;

            // If the file cannot be decoded this is null, and the compress call then throws into
            // the generic catch below, which becomes the task result.
            Bitmap original = BitmapFactory.decodeFile(photoFile, options);
            original.compress(Bitmap.CompressFormat.JPEG, 60, os);

            Debug.logD("NetworkManager", "Bitmap size: " + original.getWidth() + " " + original.getHeight());
            multipartEntity = new MultipartEntity();
            // The JPEG bytes travel as base64 text in a plain string part, not as a binary file
            // part.
            StringBody base64Body = new StringBody(base64.toString(os.toByteArray()));
            multipartEntity.addPart("photo", base64Body);
            httpPost.setEntity(multipartEntity);

            // The pixels are no longer needed once their JPEG bytes sit in os.
            original.recycle();
            HttpResponse response = httpClient.execute(httpPost);
            String resultStr = ComponentManager.getNetworkManager().readFully(response);
            Debug.logD("NetworkManager", "RequestUploadPhotoTask result: " + resultStr);

            httpClient.getConnectionManager().closeExpiredConnections();

            os.close();
            httpPost.abort();
            httpPost.setEntity(null);

            multipartEntity.consumeContent();

            JSONObject resultObject = new JSONObject(resultStr);
            // A server-side error reported in the JSON surfaces here as an exception and becomes
            // the result.
            NetworkManager.checkResult(resultObject);
            result = null;

        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is an Error, not an Exception, so it is caught separately and
            // wrapped to fit the task's Exception result type.
            ComponentManager.onLowMemory();
            Debug.logE("NetworkManager", "RequestUploadPhotoTask out of memory error: ", e);
            result = new DatingWrappedException(e);
        } catch (Exception e) {
            result = e;
            Debug.logE("NetworkManager", "RequestUploadPhotoTask exception: ", e);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Exception result) {
        // The callback is cleared after its single call so the task no longer holds it.
        if(callback != null) {
            callback.callback(new OperationCallback.ResultEntry<Object>(result));
            callback = null;
        }
        super.onPostExecute(result);
    }
}
