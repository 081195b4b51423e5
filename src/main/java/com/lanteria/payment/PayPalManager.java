/*
 * Runs a PayPal checkout for one PaymentPackage and routes its outcome back into the app. init
 * must run first, because requestPayment takes the library object from PayPal.getInstance() and
 * not from the payPal field. requestPayment builds a one-item payment and starts the checkout
 * activity with request code 2. The outcome comes back on two paths. ResultDelegate is called by
 * the library, and only a success fires the pending payment. onActivityResult runs when the host
 * activity hands over its result, and an OK result shows the payment wait dialog.
 */
package com.lanteria.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.models.PaymentPackage;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class PayPalManager {
	private final static String TAG = "PayPalManager";
	
	private PayPal payPal;
	private Context context;
	
	private String payKey;

	public PayPalManager(Context c) {
		this.context = c;
	}
	
	public void init() {
		// environment 0
		payPal = PayPal.initWithAppID(context, "YOUR_PAYPAL_APP_ID", 0);
		
		payPal.setLanguage("en_US");
	}
	
	/**
	 * Gives "<current user id>#<description>". For example, user 42 buying "Gold" gives "42#Gold".
	 * The same string is used as both the custom ID and the memo.
	 */
	private String formatCustomId(PaymentPackage p) {
		return String.format("%d#%s", ComponentManager.getUserManager().getCurrentUserId(), p.description);
	}
	
	public void requestPayment(Activity currentActivity, PaymentPackage p) {
		// Float.toString is passed on so that the BigDecimal takes the float's short decimal text.
		// For example, 4.99f becomes "4.99" and so exactly 4.99, not the long binary expansion
		// that new BigDecimal(double) would give.
		BigDecimal price = new BigDecimal(Float.toString(p.price));

		final PayPalPayment payment = new PayPalPayment();
		
		payment.setCurrencyType(p.currency); 
		payment.setRecipient("merchant@shop.example");
		payment.setSubtotal(price);
		payment.setPaymentType(1);

		payment.setMerchantName(context.getString(R.string.app_name));

		payment.setDescription(p.description);
		payment.setCustomID(formatCustomId(p));
		payment.setMemo(formatCustomId(p));// add memo

		payment.setIpnUrl(Settings.serverPayPalIpn);
		
		// The invoice holds one item with quantity 1, so its unit price, total price and the
		// payment subtotal are all the same price.
		final PayPalInvoiceData invoiceData = new PayPalInvoiceData();
		final PayPalInvoiceItem item = new PayPalInvoiceItem();

		item.setName(p.description);
		item.setQuantity(1);
		item.setUnitPrice(price);
		item.setTotalPrice(price);
		
		final ArrayList<PayPalInvoiceItem> invoiceItems = new ArrayList<PayPalInvoiceItem>();
		invoiceItems.add(item);

		invoiceData.setInvoiceItems(invoiceItems);

		payment.setInvoiceData(invoiceData);  

		// The new ResultDelegate is handed to the library, which reports the outcome to it apart
		// from the activity result.
		final Intent checkoutIntent = PayPal.getInstance().checkout(payment, currentActivity, new ResultDelegate(context));

		// Request code 2 must match the check in onActivityResult, or the result is ignored there.
		currentActivity.startActivityForResult(checkoutIntent, 2);
	}

	/**
	 * The constructor does nothing with its context and the delegate holds no state, so it only
	 * logs and, on success, fires the pending payment through the activity manager.
	 */
	public static class ResultDelegate implements PayPalResultDelegate, Serializable {
		private static final long serialVersionUID = 9119584892889006274L;

		public ResultDelegate(Context context) {
		}

		@Override
		public void onPaymentSucceeded(String payKey, String paymentStatus) {
			Debug.logD(TAG, "onPaymentSucceeded: " + payKey + " " + paymentStatus);
			
			ComponentManager.getActivityManager().firePendingPayment();
		}
		@Override
		public void onPaymentFailed(String paymentStatus, String correlationID, String payKey, String errorId, String errorMessage) {
			Debug.logE(TAG, "onPaymentFailed: " + paymentStatus + " " + correlationID + " " + payKey + " " + errorId + " " + errorMessage);
		}
		@Override
		public void onPaymentCanceled(String paymentStatus) {
			Debug.logD(TAG, "onPaymentCanceled: " + paymentStatus);
		}
	}
	
	/**
	 * Results with any other request code are ignored. A non-OK result is logged and nothing else
	 * happens.
	 */
	public void onActivityResult(Activity context, int requestCode, int requestResult, Intent data) {
		if (requestCode == 2) {		
			if (requestResult != Activity.RESULT_OK ) {
				Debug.logE(TAG, "onActivity result NOT OK!: " + requestResult);
				return;
			}
			Debug.logD(TAG, "onActivityResult: " + requestCode + " " + requestResult + " " + data);
			Dialogs.showPaymentWaitDialog(context, true);
		}
	}
	
}
