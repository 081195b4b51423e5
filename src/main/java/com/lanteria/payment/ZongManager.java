/*
 * Charges a PaymentPackage through Zong carrier billing in two stages. First, requestPayment
 * stores the calling activity and package in the pending fields. On the first call it shows a
 * progress dialog and starts init, which queues a network request whose preProcessor loads the
 * "membership" price points that the SIM operator may use. Then requestPaymentProcessor, run as
 * the callback or called directly once inited is true, looks for the price point whose price
 * equals the package price. It fills paymentRequest with that point and starts the payment
 * activity with request code 1. onActivityResult checks which price point was picked and fires the
 * pending payment. The shared fields paymentRequest, allPricePoints and inited link these stages.
 */
package com.lanteria.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brivavik.utils.DefaultRequestThread;
import com.brivavik.utils.OperationCallback;
import com.lanteria.ComponentManager;
import com.lanteria.Debug;
import com.lanteria.Dialogs;
import com.lanteria.R;
import com.lanteria.Settings;
import com.lanteria.exceptions.PaymentMethodNotSupportedException;
import com.lanteria.models.PaymentPackage;
import com.zong.android.engine.activities.ZongPaymentRequest;
import com.zong.android.engine.activities.ZongPricePointsElement;
import com.zong.android.engine.provider.PhoneState;
import com.zong.android.engine.provider.ZongPhoneManager;
import com.zong.android.engine.task.PricePointTask;
import com.zong.android.engine.xml.pojo.lookup.ZongPricePoint;
import com.zong.android.engine.xml.pojo.lookup.ZongPricePointItem;
import com.zong.android.engine.zongpay.ZongItemsFilter;

import java.net.URLDecoder;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ZongManager {
	private final String   TAG = "ZongManager";

	private String         APP_NAME = "cupid";

	private final boolean  USE_CACHE       = false;

	private final boolean  SIMALATION_MODE  = true;

	private final String   ITEM_REF_MEMBERSHIP = "membership";

	private Context  		context;

	private static final NumberFormat numberFormat = NumberFormat.getNumberInstance();
	static {
		numberFormat.setMinimumFractionDigits(2);
		numberFormat.setMaximumFractionDigits(2);
	}

	public ZongManager(Context c) {
		this.context = c;
		// The "cupid" default holds only until here, because the constructor always replaces it
		// with the app_name_int resource.
		APP_NAME = context.getString(R.string.app_name_int);
	}
	
	private ZongPaymentRequest        paymentRequest;
	private ZongPricePoint            pricePointsEntry;
	private List<ZongPricePointItem>  allPricePoints;
	private boolean inited = false;
	
	public void init(final String country, final String currency, OperationCallback callback) {
		Debug.logD(TAG, "init");

		final PhoneState phoneState = ZongPhoneManager.getInstance().getPhoneState(context);

		paymentRequest = new ZongPaymentRequest();

		
		// Stays null when the SIM has no ISO country. It is only used to look up the phone number
		// outside simulation mode.
		String _country = phoneState.getSimIsoCountry() != null ? phoneState.getSimIsoCountry().toUpperCase() : null;
		paymentRequest.setDebugMode(false);
		paymentRequest.setSimulationMode(SIMALATION_MODE);

		// In simulation mode mno is null, so in the filter below s.equals(_mno) never matches.
		// Only price points open to all providers are kept then.
		String mno = paymentRequest.getSimulationMode() ? null : phoneState.getSimOp();
		paymentRequest.setAppName(APP_NAME);
		paymentRequest.setLang("en");
		paymentRequest.setMno(mno);
		paymentRequest.setUrl("https://pay01.zong.com/zongpay/actions/processing");
		paymentRequest.setCustomerKey("YOUR_ZONG_CUSTOMER_KEY");
		// The MSISDN-based number is set only outside simulation mode, and initItem later replaces
		// it with the package's phone.
		if (! paymentRequest.getSimulationMode()) {
			paymentRequest.setPhoneNumber(phoneState.getMsisdn(_country));
		}
		
		OperationCallback.RequestEntry entry = new OperationCallback.RequestEntry();
		entry.callback = callback;
		final String _mno = mno;
		entry.preProcessor = new DefaultRequestThread.PreProcessor() {
			
			@Override
			public void preProcess(Handler handler, OperationCallback.RequestEntry entry) throws Exception {
				ArrayList<ZongItemsFilter> itemsFilter = new ArrayList<ZongItemsFilter>();
				ZongItemsFilter filter = new ZongItemsFilter();
				filter.setRefItem(ITEM_REF_MEMBERSHIP);
				itemsFilter.add(filter);
				
				PricePointTask ppTask = PricePointTask.getInstance();
				// Each init run starts from an empty list, so points from an earlier run are
				// dropped.
				allPricePoints = new Vector<ZongPricePointItem>();
				pricePointsEntry = ppTask.getPricePoints(context.getApplicationContext(), false, "https://pay01.zong.com/zongpay/actions/default", "YOUR_ZONG_CUSTOMER_KEY", country, currency, itemsFilter);
				// A null lookup turns Zong off app-wide through Settings.ZONG_ENABLED and aborts
				// the preProcessor before inited is set.
				if (pricePointsEntry == null) {
					Debug.logE(TAG, "Couldn't get price points, disabling zong");
					Settings.ZONG_ENABLED = false;
					throw new PaymentMethodNotSupportedException(pendingActivity);
				}
				
				for (ZongPricePointItem item : pricePointsEntry.getItems()) {
					item.setItemRef(ITEM_REF_MEMBERSHIP);
					boolean addItem = true;
					// keep items restricted to providers only when the SIM operator is among them
					if (!item.isSupportedAllProviders()) {
						addItem = false;
						HashMap<String, String> map =item.getProviders() ;
						for(String s : map.keySet()) {
							if (s.equals(_mno)) {
								addItem = true;
								break;
							}
						}
					}
					if (addItem) {
						item.setItemRef(ITEM_REF_MEMBERSHIP);
						allPricePoints.add(item);
					}
				}			
				// Set only after every item has been filtered, so a failed run leaves it false and
				// the next requestPayment runs init again.
				inited = true;
				Debug.logI(TAG, "ppLoader is done!");
			}

		};
		
		ComponentManager.getNetworkManager().enqueueRequest(entry);
		
	}
	
	// Initializing the paymentRequest.
	private void initItem(ZongPricePointItem item, PaymentPackage pp) {
		item.setItemRef(ITEM_REF_MEMBERSHIP);
		String url = item.getEntrypointUrl();
		Debug.logD(TAG, "initItem: EntryPointUrl = "+url);
		int firstIndex = url.indexOf("?purchaseKey=");
		int lastIndex  = url.indexOf("?purchaseKey=") + "?purchaseKey=".length();
		String purchaseKey = URLDecoder.decode(url.substring(lastIndex));
		url = url.substring(0, firstIndex);
		Debug.logD(TAG, "initItem: url = "+url+" purchaseKey = "+purchaseKey);
		float amount = item.getExactPrice();
		Integer quantity = 1;
		String itemDesc = ITEM_REF_MEMBERSHIP;
		String label = pp.description;
		paymentRequest.setCountry(pp.country);
		paymentRequest.setCurrency(pp.currency);
		paymentRequest.setTransactionRef(pp.transactionID);
		paymentRequest.setPhoneNumber(pp.phone);
		paymentRequest.setUrl(url+"?app="+APP_NAME.toLowerCase());
		// The processor flushes the price point list before calling this, so the request carries
		// this single point and the valid selected index is 0.
		paymentRequest.addPricePoint(purchaseKey, amount, quantity, itemDesc, label);
	}
	
	private void processPayment(Activity context, ZongPaymentRequest paymentRequest) {
		Debug.logD(TAG, "processPayment: "+paymentRequest);
		Intent intent = new Intent("com.lanteria.PAYMENT.ZONG");
		intent.putExtra("com.zong.intent.Request", paymentRequest);
		// Request code 1 is the one onActivityResult handles, and the request itself travels as
		// the "com.zong.intent.Request" extra.
		context.startActivityForResult(intent, 1);
	}
	
	private Activity pendingActivity;
	private ProgressDialog pendingInitProgressDialog;
	private PaymentPackage pendingPackage;

	private OperationCallback requestPaymentProcessor = new OperationCallback() {
		
		@Override
		public void callback(OperationCallback.ResultEntry result) {
			Debug.logD(TAG, "requestPaymentProcessor");
			// The wait dialog is dismissed before either branch runs, so it closes on success, on
			// failure and when no price matches.
			if (pendingInitProgressDialog != null) {
				pendingInitProgressDialog.dismiss();
				pendingInitProgressDialog = null;
			}
			if (result.exception == null) {
				paymentRequest.flushPricepointsList();
				final ZongPricePointItem theItem;
				ZongPricePointItem foundItem = null;
				for (ZongPricePointItem item : allPricePoints) {
					Debug.logD(TAG, "Got pricepoint: "+item.getExactPrice());
					// Compares the two float prices exactly, and the first match wins. A price
					// point of 4.99f matches a package price of 4.99f, but any rounding difference
					// counts as no match.
					if (item.getExactPrice() == pendingPackage.price) {
						foundItem = item;
						Debug.logD(TAG, "");
						break;
					}
				}
				if (foundItem != null) {
					Debug.logD(TAG, "Found corresponding ZongPricePointItem for price: "+pendingPackage.price
							+" item = "+foundItem);
					theItem = foundItem;
					initItem(theItem, pendingPackage);
					processPayment(pendingActivity, paymentRequest);
				} else {
					// When no price matches, nothing is started and no dialog is shown, so the
					// user gets no feedback beyond the log.
					Debug.logE(TAG, "Couldn't find corresponding ZongPricePointItem for price: "+pendingPackage.price);
				}
			} else {
				Debug.logE(TAG, "requestPaymentProcessor: init retured with exception: ", result.exception);

				Dialogs.showErrorDialog(pendingActivity, result.exception, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing the error dialog's button closes the activity that asked for
						// the payment.
						pendingActivity.finish();
					}
				});
			}
		}
	};
	
	public void requestPayment(Activity activity, PaymentPackage p) {
		Debug.logD(TAG, "requestPayment: "+p); 
		this.pendingActivity = activity;
		this.pendingPackage = p;
		
		if (!inited) {
			// The progress dialog is indeterminate and cannot be cancelled, so it stays up until
			// requestPaymentProcessor dismisses it.
			pendingInitProgressDialog = ProgressDialog.show(activity, activity.getString(R.string.dialog_please_wait_title), activity.getString(R.string.dialog_please_wait), true, false);
			init(p.country, p.currency, requestPaymentProcessor);
		}
		else {
			// Skips the network load and runs the processor at once with a new ResultEntry,
			// reusing allPricePoints from the earlier init.
			requestPaymentProcessor.callback(new OperationCallback.ResultEntry());
		}
	}
	
	public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
		Debug.logD(TAG, "onActivity result: "+requestCode+" "+resultCode+" "+data);
		if (requestCode == 1) {		
			if (resultCode != Activity.RESULT_OK ) {
				Debug.logE(TAG, "onActivity result NOT OK!");
			} else {
				Bundle bundle = data.getExtras();
				if (null != bundle) {
					// If the key is missing, the default -1 fails the range check, so the activity
					// finishes and no payment is fired.
					int selectedPricePointIndex = (Integer) bundle.getInt("com.zong.intent.SelectPricePointIndex", -1);
					if (selectedPricePointIndex < 0 || selectedPricePointIndex >= paymentRequest.getPricepointsList().size()) {
						Debug.logE(TAG, "onActivity result: invalid price point index " + selectedPricePointIndex);
						context.finish();
						return;
					}
					ZongPricePointsElement e = (ZongPricePointsElement) paymentRequest.getPricepointsList().get(selectedPricePointIndex);
					
					// The quantity is always 1 as set in initItem, and here it is only logged.
					int credits = e.getQuantity();
					Debug.logI(TAG, "Aquired credits: " + credits);
					
					ComponentManager.getActivityManager().firePendingPayment();
					Dialogs.showPaymentWaitDialog(context, true);
				} else {
					// A result with no extras closes the activity and does not count as a payment.
					context.finish();
				}
			}
		} 
	}
}
