/*
 * Forwards account events to AppsFlyer and, for registration, also to the Facebook app events
 * logger. init starts AppsFlyer tracking with the key from the string resources, then registers
 * this object on the application's event bus. The bus delivers RegistrationEvent and
 * ProfileRefreshEvent to the matching onEvent methods. Page views, generic events, purchases and
 * the manager listener are accepted but do nothing, so only those two bus events produce output.
 */
package com.galbeto.sdk.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.galbeto.sdk.StringIds;
import com.galbeto.sdk.events.ProfileRefreshEvent;
import com.galbeto.sdk.events.RegistrationEvent;
import com.galbeto.sdk.manager.ManagerListener;
import com.galbeto.sdk.model.GATracking;
import com.facebook.appevents.AppEventsLogger;

import tn.network.core.models.data.payment.GooglePurchaseOrder;

public class AppsFlyerAnalyticsHelper extends BaseAnalyticsHelper
{
	public AppsFlyerAnalyticsHelper(Context context)
	{
		super(context);
	}

	@Override
	public void init()
	{
		// Registration on the bus comes after this, so bus events only reach the helper once
		// tracking has been started.
		AppsFlyerLib.getInstance().startTracking(app, app.getString(StringIds.appsflyer_key));
		app.getEventBus().register(this);
	}

	@Override
	public void trackEvent(GATracking.Category category, GATracking.Action action, String label)
	{
	}

	@Override
	public void trackPage(GATracking.Pages page)
	{
	}

	// Reports a completed registration to AppsFlyer and Facebook
	@SuppressWarnings("unused")
	public void onEvent(RegistrationEvent data)
	{
		// The null map sends the registration event without extra event values.
		AppsFlyerLib.getInstance().trackEvent(app, "af_complete_registration", null);
		AppEventsLogger logger = AppEventsLogger.newLogger(app);
		Bundle parameters = new Bundle();
		parameters.putString("fb_registration_method", "default");
		logger.logEvent("fb_mobile_complete_registration", parameters);
	}

	@SuppressWarnings("unused")
	public void onEvent(ProfileRefreshEvent eventLogin)
	{
		// Keeps AppsFlyer's customer id equal to the account that is current when the profile
		// refreshes.
		AppsFlyerLib.getInstance().setCustomerUserId(app.getUserManager().getCurrentUserId());
	}

	@Override
	public void trackPurchase(GooglePurchaseOrder gpo) {

	}

	@Override
	public void setManagerListener(ManagerListener managerCommunicator) {

	}
}
