package com.lanteria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.brivavik.utils.OperationCallback;
import com.lanteria.network.DefaultConnectionListener;
import com.lanteria.network.NetworkManager;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps every built-in localization, the subset currently offered to the user and the one in use.
 * It follows login and logout through the network manager. Applying a localization changes the
 * locale of the context's resources, stores the key and sends a broadcast.
 */
public class LocalizationManager
{
	/**
	 * Info about localization
	 */
	public static class LocalizationInfo
	{
		public String key;
		public String text;
		public String country;

		public LocalizationInfo(String key, String text, String country)
		{
			this.key = key;
			this.text = text;
			this.country = country;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	private final String TAG = "LocalizationManager";
	private final String DEFAULT_LANGUAGE_KEY = "en";
	private final String DEFAULT_LANGUAGE_COUNTRY = "en_US";
	public static final boolean USE_SERVER = true;

	private Context context;

	private List<String> countryLanguages;

	private String serverDefaultLanguage;

	/**
	 * List of available localizations
	 */
	private List<LocalizationInfo> availableLocalizations;

	/**
	 * List of All localizations
	 */
	private List<LocalizationInfo> allLocalizations;

	private LocalizationInfo currentLocalization;

	private NetworkManager.ConnectionListener connectionListener = new DefaultConnectionListener()
	{
		@Override
		public void onLogin()
		{
			Debug.logD(TAG, "onLogin");

			if (USE_SERVER)
			{
				// The reply arrives later and replaces availableLocalizations. It may land before
				// or after the change requested below.
				ComponentManager.getNetworkManager().requestAvailableLanguages(new OperationCallback<List<String>>()
				{
					@Override
					public void callback(ResultEntry<List<String>> result)
					{
						if (result.exception != null)
						{
							Debug.logE(TAG, "requestAvailableLanguages exception: ", result.exception);
						}
						else
						{
							onAvailableLanguagesReceived(result.item);
						}
					}
				});
			}

			// After login this sends the current localization again. When the application reports
			// being logged in, the change goes through the server. If nothing was applied yet,
			// currentLocalization is null and the call only logs.
			changeLocalization(null, currentLocalization, null);
		}

		@Override
		public void onLogout()
		{
			// With the list empty, hasLocalizations returns false until a new list arrives.
			// English is then applied locally without asking the server.
			availableLocalizations.clear();
			changeLocalizationLocal(findLocalization(DEFAULT_LANGUAGE_KEY));
		}
	};

	public LocalizationManager(Context context)
	{
		this.context = context;
	}

	/**
	 * Initializes localization manager
	 */
	public void init()
	{
		// Both lists must exist before the listener is registered and before the first change,
		// because onLogout and findLocalization read them.
		availableLocalizations = new Vector<LocalizationInfo>();
		allLocalizations = new Vector<LocalizationInfo>();
		allLocalizations.add(new LocalizationInfo("en", "English", "en_US"));
		allLocalizations.add(new LocalizationInfo("fr", "French", "fr_FR"));
		allLocalizations.add(new LocalizationInfo("es", "Spanish", "es_ES"));
		allLocalizations.add(new LocalizationInfo("pt", "Portuguese", "pt_BR"));
		allLocalizations.add(new LocalizationInfo("it", "Italian", "it_IT"));
		allLocalizations.add(new LocalizationInfo("de", "German", "de_DE"));

		ComponentManager.getNetworkManager().addConnectionListener(connectionListener);

		//initialize localization
		String currentLang = ComponentManager.getDatabaseHelper().getCurrentLanguage();
		if (currentLang == null)
		{
			Debug.logD(TAG, "no stored language, setting default one: " + DEFAULT_LANGUAGE_KEY);
			currentLang = DEFAULT_LANGUAGE_KEY;
		}
		else
		{
			Debug.logD(TAG, "setting stored language: " + currentLang);
		}
		// A stored key with no entry in allLocalizations finds nothing, so nothing is applied and
		// currentLocalization stays null. In that case getCurrentCountryLanguage reports en_US.
		changeLocalization(null, currentLang, null);
	}

	/**
	 * According to received languege list from server, initializes real available language list
	 * @param languageList - list of languages
	 */
	private void onAvailableLanguagesReceived(List<String> languageList)
	{
		// Result order follows the server list. Keys with no built-in entry are skipped, and a key
		// sent twice is added twice.
		availableLocalizations.clear();
		//flush available languages and add from list
		for (String key : languageList)
		{
			for (LocalizationInfo loc : allLocalizations)
			{
				if (loc.key.equals(key))
				{
					Debug.logD(TAG, "onAvailableLanguagesReceived: " + loc.country + " passed");
					availableLocalizations.add(loc);
					break;
				}
			}
		}
	}

	/**
	 * Returns current country code
	 * @return example: en_US
	 */
	public String getCurrentCountryLanguage()
	{
		return currentLocalization != null ? currentLocalization.country : DEFAULT_LANGUAGE_COUNTRY;
	}

	/**
	 * Checks availability of localizations
	 * @return true if more than one localization available
	 */
	public boolean hasLocalizations()
	{
		// A single language leaves no choice to offer, so this needs at least two.
		return availableLocalizations.size() > 1;
	}

	/**
	 * Sets country languages
	 * @param countryCodes - language keys available for the country
	 */
	public void setCountryLanguages(List<String> countryCodes)
	{
		// The list is kept as given, not copied. Availability is rebuilt the same way as from the
		// server reply.
		countryLanguages = countryCodes;
		availableLocalizations.clear();

		//filter available localizations according to given language keys
		for (String country : countryCodes)
		{
			for (LocalizationInfo loc : allLocalizations)
			{
				if (country.equals(loc.key))
				{
					availableLocalizations.add(loc);
					break;
				}
			}
		}
	}

	/**
	 * Finds localization by given language key
	 * @param key - language key
	 * @return localization or null if not found
	 */
	private LocalizationInfo findLocalization(String key)
	{
		// Keys must match exactly, including case. A null key matches nothing and gives null.
		for (LocalizationInfo loc : allLocalizations)
		{
			if (loc.key.equals(key))
			{
				return loc;
			}
		}

		return null;
	}

	/**
	 * Changes localization
	 * @param activity to show error message on, may be null
	 * @param key - language key
	 * @param externalListener - listener to notify when operation ends
	 */
	public void changeLocalization(Activity activity, String key, OperationCallback externalListener)
	{
		changeLocalization(activity, findLocalization(key), externalListener);
	}

	/**
	 * Changes localization
	 * @param activity to show error message on, may be null
	 * @param localization - info for localization change
	 * @param externalListener - listener to notify when operation ends
	 */
	public void changeLocalization(final Activity activity, final LocalizationInfo localization, final OperationCallback externalListener)
	{
		if (localization == null)
		{
			Debug.logE(TAG, "changeLocalization: localization is null");
			return;
		}

		// When logged in, the local locale changes only after the server accepts. On a server
		// error the current locale stays as it was. The listener gets null either way, so it
		// cannot tell success from failure.
		if (USE_SERVER && DatingApplication.isLogged())
		{
			Debug.logD(TAG, "Requesing localization change: " + localization);
			ComponentManager.getNetworkManager().requestLocalizationChange(localization, new OperationCallback()
			{
				@Override
				public void callback(ResultEntry result)
				{
					if (result.exception != null)
					{
						Debug.logE(TAG, "changeLocalization: callback exception: ", result.exception);
						if (externalListener != null)
						{
							externalListener.callback(null);
						}
						if (activity != null)
						{
							Toast.makeText(activity, "Server responded an error", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Debug.logD(TAG, "changeLocalization: server approved loc changes, applying local");
						changeLocalizationLocal(localization);
						if (externalListener != null)
						{
							externalListener.callback(null);
						}
					}
				}
			});
		}
		else
		{
			Debug.logD(TAG, "Not logged to use server, local change: " + localization);
			changeLocalizationLocal(localization);
			if (externalListener != null)
			{
				externalListener.callback(null);
			}
		}
	}

	/**
	 * Applies locale for selected localization information
	 * @param info - info about localization
	 */
	private void changeLocalizationLocal(LocalizationInfo info)
	{
		currentLocalization = info;
		//continue with locale change
		Locale locale = new Locale(info.key);
		Locale.setDefault(locale);
		Configuration conf = new Configuration();
		// The current configuration is copied and only its locale is replaced, so the other
		// settings are kept.
		conf.setToDefaults();
		conf.updateFrom(context.getResources().getConfiguration());
		conf.locale = locale;

		//apply configuration to resources
		context.getResources().updateConfiguration(conf, null);

		//store
		ComponentManager.getDatabaseHelper().storeCurrentLanguage(info.key);

		//broadcast localization change
		Intent intent = new Intent("com.lanteria.LOCALIZATION_CHANGED");
		context.sendBroadcast(intent);
	}

	/**
	 * Returns available localizations
	 * @return list of available localizations
	 */
	public List<LocalizationInfo> getLocalizations()
	{
		// This is the live list. Later server replies and setCountryLanguages clear and refill it
		// in place.
		return availableLocalizations;
	}

	public String getServerDefaultLanguage()
	{
		return serverDefaultLanguage;
	}
	public void setServerDefaultLanguage(String serverDefaultLanguage)
	{
		this.serverDefaultLanguage = serverDefaultLanguage;
	}
}
