/*
 * Applies a login response to app state instead of returning data. After
 * NetworkManager.checkResult accepts the response, it stores the data-center domain, payment URL,
 * current user, country code and confirmation flag. It also saves credentials when a password is
 * present and gives the XMPP manager its list of chat resources. The method returns null on
 * success. The catch takes any Exception, so every failure, not only JSON errors, is wrapped in
 * InternalParseException.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Settings;
import com.lanteria.models.User;
import com.lanteria.network.NetworkManager;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginParser implements BaseParser{
	private final String TAG = "NetworkManager";
	private Context context;
	
	public LoginParser(Context c){
		context = c;
	}

	@Override
	public Object parse(JSONObject JObject, OperationCallback.RequestEntry request) throws InternalParseException {
		final OperationCallback callback = request.callback;
		try{
			NetworkManager.checkResult(JObject);
			JSONObject data = JObject.getJSONObject("data");
			// User fields sit either directly in "data" or, when "user_info" is present, in that
			// nested object; only in the nested case is a data-center domain read.
			JSONObject userData = data;
			if (data.has("user_info")){
				userData = data.getJSONObject("user_info");
				String dataCenterDomain = data.optString("data_center_domain");
				if (dataCenterDomain!=null){
					Settings.setDatacenterDomain(dataCenterDomain);
				}
			}
			
			String paymentUrl = userData.optString("payment_url");
			Debug.logD(TAG, "Received payment_url: " + paymentUrl);
			ComponentManager.getUserManager().setPaymentUrl(paymentUrl);
			
			User user = ComponentManager.getUserManager().parseUserInfo(userData);
			
			// A missing "user_confirmed" counts as confirmed.
			boolean confirmed = userData.optBoolean("user_confirmed", true);
			String countryCode = userData.optString("country_code");
			
			ComponentManager.getUserManager().setCurrentUser(user);
			ComponentManager.getUserManager().setCountryCode(countryCode);
			Debug.logD(TAG, "Current user is set, confirmed: " + confirmed);
			ComponentManager.getUserManager().setEmailConfirmed(confirmed);
			
			String pass = userData.optString("pass");
			String login = userData.optString("screenname");
			// optString gives an empty string when "pass" is absent, so credentials are saved only
			// when a non-empty password arrives; the screenname stored with it may still be empty.
			if (pass!=null && pass.length()>0){
				Debug.logD(TAG, "password received and set");
				ComponentManager.getDatabaseHelper().setAuthData(login, pass, true);
			}
			
			List<String> avlrsc = new Vector<String>();
			// A missing array leaves the list empty, and the XMPP manager still receives that
			// empty list.
			JSONArray av = userData.optJSONArray("available_chat_coords_resources");
			if (av!=null){
				for (int i=0; i<av.length(); i++){
					String rsc = av.getString(i);
					avlrsc.add(rsc);
				}
			}
			ComponentManager.getXmppManager().setResourcesAvailableLocation(avlrsc);
		} catch (Exception e){
			Debug.logE(TAG, "LoginParser exception: ", e);
			throw new InternalParseException(context, JObject);
		}
		return null;
	}

}
