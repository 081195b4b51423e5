package com.lanteria.network;

import android.content.Context;
import android.os.AsyncTask;

import com.brivavik.utils.Utils;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONStringer;
import org.xbill.DNS.utils.base64;

public class RequestSadTask extends AsyncTask<Void, Void, Void>
	{

		private String plainData1, plainData2, key;
		private Context context;
		
		
		public RequestSadTask(Context ctx, String data1, String data2, String keyString)
		{
			plainData1 = data1;
			plainData2 = data2;
			key = keyString;
			context = ctx;
		}	
 		
		// pads with '\0' up to a multiple of the AES block size
		static String nullPadString (String in)
		{
			String result = in;
			
			int pads = 0;
			int len = result.length() % 16;
			if (len != 0) {
				pads = 16 - len;
				for (int i = 0; i < pads; i++) {
					result += '\u0000';
				}
			}
			
			return result;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			
			AbstractHttpClient httpClient = ComponentManager.getNetworkManager().getHttpClient();
			try
			{	
		        String devId = String.valueOf(Utils.getDeviceIdCRC32(context));
		        
		        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),"AES");
		        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		        JSONStringer json = new JSONStringer();
		        json.object()
		        	.key("n")
		        	.value(plainData1)
		        	.key("m")
		        	.value(plainData2)
		        .endObject();
		        
		        
		        String sadData = json.toString();
		        Debug.logD("NetworkManager", "RequestSadTask json: "+sadData);
		        sadData = nullPadString(sadData);
		        
		          byte[] encryptedSad = cipher.doFinal(sadData.getBytes());
		          String encodedSad = base64.toString(encryptedSad);
		        
		        HttpPost httpPost = new HttpPost(Settings.serverSad);
			    MultipartEntity entity = new MultipartEntity();
			    entity.addPart("data", new StringBody(encodedSad));
			    entity.addPart("device_id", new StringBody(devId));
			    httpPost.setEntity(entity);
			    
			    HttpResponse httpResponse = httpClient.execute(httpPost);
			    
			    Debug.logD("NetworkManager", "RequestSadTask statusLine: " + String.valueOf(httpResponse.getStatusLine()));
				
				String s = ComponentManager.getNetworkManager().readFully(httpResponse);
			    Debug.logD("NetworkManager", "RequestSadTask response: " + s);
			    HttpEntity httpEntity = httpResponse.getEntity();
		        httpEntity.consumeContent();
			}
			catch (Exception e) 
			{
				Debug.logE("NetworkManager", "RequestSadTask: ", e);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			context = null;
			super.onPostExecute(result);
		}
	}
