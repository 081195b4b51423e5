/*
 * Maps a payment status response to a PaymentStatus. The server's message is copied as is, and the
 * status string is translated into one of four enum values. Both "status" and "message" are
 * required; if either is absent, InternalParseException is thrown.
 */
package com.lanteria.parsers;

import android.content.Context;

import com.brivavik.utils.OperationCallback;
import com.brivavik.utils.exceptions.InternalParseException;
import com.brivavik.utils.parsers.BaseParser;
import com.lanteria.models.PaymentStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentStatusParser implements BaseParser<PaymentStatus>{
	private final String STATUS_CONFIRMATION = "confirmation";
	private final String STATUS_PROCESSING = "processing";
	private final String STATUS_CHARGED = "charged";
	private final String STATUS_DECLIED = "declined";
	
	private Context context;
	
	public PaymentStatusParser(Context c){
		context = c;
	}

	@Override
	public PaymentStatus parse(JSONObject jObj, OperationCallback.RequestEntry<PaymentStatus> request) throws InternalParseException {
		PaymentStatus ps = new PaymentStatus();
		try{
			JSONObject data = jObj.getJSONObject("data");
			String status = data.getString("status");
			String message = data.getString("message");
			ps.message = message;
			
			// Matching is exact and case-sensitive, e.g. "charged" maps to charged but "Charged"
			// matches nothing. A string outside the four constants assigns no status, leaving the
			// field as PaymentStatus starts it.
			if (STATUS_CONFIRMATION.equals(status)){
				ps.status = PaymentStatus.Status.confirmation;
			} else 
			if (STATUS_PROCESSING.equals(status)){
				ps.status = PaymentStatus.Status.processing;
			} else 
			if (STATUS_CHARGED.equals(status)){
				ps.status = PaymentStatus.Status.charged;
			} else 
			if (STATUS_DECLIED.equals(status)){
				ps.status = PaymentStatus.Status.declied;
			}
		}catch (JSONException e){
			throw new InternalParseException(context, jObj);
		}
		return ps;
	}

}
