package com.lanteria.payment.market;

/**
 * Passes the billing service's answers to the one registered PurchaseObserver.
 */
public class ResponseHandler {

	private static PurchaseObserver purchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		purchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		if (purchaseObserver == observer) {
			purchaseObserver = null;
		}
	}

	public static void checkBillingSupportedResponse(boolean supported) {
		PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.postBillingSupported(supported);
		}
	}

	public static void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
		PurchaseObserver observer = purchaseObserver;
		if (observer != null) {
			observer.postRequestPurchaseResponse(request, responseCode);
		}
	}
}
