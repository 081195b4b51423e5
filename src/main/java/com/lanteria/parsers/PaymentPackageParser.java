/*
 * Fills a new PaymentPackage from four required string fields of "data": membership title,
 * currency, country code and description. If any field is missing, the whole response is logged
 * and InternalParseException is thrown, so the caller never receives a partly filled package.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.Debug;
import com.lanteria.models.PaymentPackage;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPackageParser implements BaseParser<PaymentPackage>{
	private final String TAG = "NetworkManager";
	
	Context context;
	
	public PaymentPackageParser(Context c){
		context = c;
	}

	@Override
	public PaymentPackage parse(JSONObject obj, OperationCallback.RequestEntry<PaymentPackage> request) throws InternalParseException {
		PaymentPackage pp = new PaymentPackage();
		try {
			JSONObject data = obj.getJSONObject("data");
			pp.title = data.getString("membership_title");
			pp.currency = data.getString("membership_currency");
			pp.country = data.getString("country_code");
			pp.description = data.getString("description");
		} catch (JSONException e) {
			Debug.logE(TAG, "PaymentPackageParser exception, parsing = " + obj.toString(), e);
			throw new InternalParseException(context, obj);
		}
		
		return pp;
	}

}
