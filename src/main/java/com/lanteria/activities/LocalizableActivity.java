/*
 * Base activity that re-applies localization while running. It registers a receiver for
 * LOCALIZATION_CHANGED in onCreate and unregisters it in onDestroy. On that broadcast it updates
 * its Localizator and rebuilds the options menu it stored in onCreateOptionsMenu. Subclasses that
 * override onCreateOptionsMenu must call super, or no menu is stored.
 */
package com.lanteria.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;

import com.lanteria.Debug;
import com.lanteria.Localizator;

/**
 * Activity which supports locales change during execution (subscribes for broadcast about such event).
 * 
 */
public class LocalizableActivity extends Activity {

	private final String TAG = "LocalizableActivity";
	/**
	 * Null until the first onCreateOptionsMenu; until then a localization change rebuilds no menu.
	 */
	private Menu optionsMenu;
	protected Localizator localizator;
	private BroadcastReceiver localizationChangeBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			onLocalizationChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localizator = new Localizator();
		registerReceiver(localizationChangeBroadcastReceiver, new IntentFilter("com.lanteria.LOCALIZATION_CHANGED"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(localizationChangeBroadcastReceiver);
	}

	public void onLocalizationChanged() {
		Debug.logI(TAG, "onLocalizationChanged: " + this.getClass().getName());
		localizator.onLocalizationChanged();

		if (optionsMenu != null) {
			// Cleared first so that re-running onCreateOptionsMenu does not add the items twice.
			optionsMenu.clear();
			onCreateOptionsMenu(optionsMenu);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}
}
