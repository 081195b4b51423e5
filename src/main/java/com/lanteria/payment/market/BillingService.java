package com.lanteria.payment.market;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lanteria.Debug;

/**
 * Android Market in-app billing (v1/v2). The Market billing service
 * (com.android.vending.billing.MarketBillingService) was shut down by Google, so there is no
 * service to bind: billing is reported as unsupported and purchase requests are refused, which
 * leaves the user unpaid. The app then tells the server (disallow_android_in_app_purchase) and
 * pays through its web payment page.
 */
public class BillingService extends Service {

	private static final String TAG = "BillingService";

	/**
	 * A purchase request: product id and developer payload.
	 */
	public class RequestPurchase {
		public final String productId;
		public final String developerPayload;

		public RequestPurchase(String productId, String developerPayload) {
			this.productId = productId;
			this.developerPayload = developerPayload;
		}
	}

	/**
	 * A request to restore the purchases of the account.
	 */
	public class RestoreTransactions {
	}

	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public boolean checkBillingSupported() {
		Debug.logD(TAG, "checkBillingSupported: Market billing service is not available");
		ResponseHandler.checkBillingSupportedResponse(false);
		return false;
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		Debug.logW(TAG, "requestPurchase " + productId + ": Market billing service is not available");
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId, developerPayload),
				Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE);
		return false;
	}

	public void unbind() {
		context = null;
	}
}
