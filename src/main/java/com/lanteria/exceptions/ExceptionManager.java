/*
 * Turns server error codes into typed exceptions. init fills a map from code strings to exception
 * classes. The throw methods look up a class by code, build an instance by reflection and throw
 * it, so they never return normally. An unmapped code is logged and raised as InternalException
 * instead. init must run before any throw method, because the map is null until then.
 */
package com.lanteria.exceptions;

import android.content.Context;
import android.util.Log;

import com.brivavik.utils.exceptions.InternalException;
import com.lanteria.Debug;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExceptionManager {

	public static final String TAG = "ExceptionManager";
	public static final String CODE_DETAILS = "details";
	public static final String CODE_PARAMS = "params";
	public static final String CODE_UPDATE_PROFILE = "invalid_user_data";
	public static final String CODE_UPDATE_PROFILE_EMAIL = "invalid_email_or_mobile";
	public static final String CODE_ALREADY_AUTH = "already_auth";
	public static final String CODE_NOT_AUTH = "not_auth";
	public static final String CODE_PHOTO_UPLOAD = "photo_upload_error";
	public static final String CODE_RESTRICTED = "restricted";
	public static final String CODE_UNKNOWN_USER = "unknown_user";
	public static final String CODE_UNKNOWN_RECIPIENT = "unknown_recipient";
	public static final String CODE_INCORECT_MOBILE_NUMBER = "incorrect_mobile_number";
	public static final String ACTION_IS_FACEBOOK_REGISTERED = "is_facebook_registered";
	public static final String ACTION_UPLOAD_FACEBOOK_PHOTOS = "upload_facebook_photos";
	public static final String ACTION_LOGIN = "login";
	public static final String CODE_NO_LANGUAGES = "no_languages_gotten";
	public static final String CODE_WRONG_DATACENTER = "wrong_datacenter";
	public static final String CODE_ICEBREAKER_TOO_FAST = "same.message.too.fast";
	
	private Context context;
	/**
	 * Several codes share a class: details, params and incorrect_mobile_number all yield
	 * LoginException, which tells them apart again through its own code checks.
	 */
	private Map<String, Class<? extends Exception>> registry;

	public ExceptionManager(Context context) {
		this.context = context;
	}
	
	public void init() {
		registry = new HashMap<String, Class<? extends Exception>>();
		registry.put(CODE_DETAILS, LoginException.class);
		registry.put(CODE_PARAMS, LoginException.class);
		registry.put(CODE_UPDATE_PROFILE_EMAIL, UpdateProfileException.class);
		registry.put(CODE_UPDATE_PROFILE, UpdateProfileException.class);
		registry.put(CODE_ALREADY_AUTH, UpdateProfileException.class);
		registry.put(CODE_NOT_AUTH, NotLoggedInException.class);
		registry.put(CODE_UNKNOWN_USER, FacebookConnectException.class);
		registry.put(CODE_PHOTO_UPLOAD, PhotoUploadException.class);
		registry.put(CODE_UNKNOWN_RECIPIENT, UserNotFoundException.class);
		registry.put(CODE_RESTRICTED, RestrictedException.class);
		registry.put(CODE_INCORECT_MOBILE_NUMBER, LoginException.class);
		registry.put(CODE_NO_LANGUAGES, NoAvailableLanguages.class);
		registry.put(CODE_WRONG_DATACENTER, WrongDomainException.class);
		registry.put(CODE_ICEBREAKER_TOO_FAST, IcebreakerSameTooFastSendException.class);
	}

	/**
	 * Expects a response shaped like {"error":{"code":"not_auth"}}; a missing error object or code
	 * makes org.json throw JSONException before any lookup happens.
	 */
	public void throwException(JSONObject errorResonse) throws Exception {
		throwJSONException(errorResonse.getJSONObject("error")
				.getString("code"), context, errorResonse);
	}

	public void throwJSONException(String code, Context context,
			JSONObject jsonObject) throws Exception { 
		Class<? extends Exception> thrower = registry.get(code);
		if (thrower == null) {
			Log.e(TAG, "Unknown error action: " + code + " in " + jsonObject.toString()); 
			throw new InternalException(context);
		}
		Debug.logD(TAG, "Throwing JSON exception: " + thrower.getName()
				+ " becauseof " + jsonObject.toString());
		// The mapped class must declare a public constructor taking exactly (Context, JSONObject);
		// otherwise getConstructor throws NoSuchMethodException instead of the mapped exception.
		Class<?>[] signature = new Class<?>[] { Context.class, JSONObject.class };
		throw thrower.getConstructor(signature).newInstance(context,
				jsonObject);
	}

	/**
	 * Same lookup as above, but the constructor is chosen from the runtime classes of args; with
	 * no args, the no-argument constructor is used.
	 */
	public void throwException(String action, Object... args) throws Throwable {
		 
		@SuppressWarnings("unchecked")
		Class<? extends Throwable> thrower = (Class<? extends Throwable>) registry
				.get(action);
		if (thrower == null) {
			Log.e(TAG, "Unknown error action: " + action);
			throw new InternalException(context);
		}
		Debug.logD(TAG, "Throwing exception: " + thrower.getName() + " ctrs = "
				+ thrower.getConstructors()[0]);

		if (args == null || args.length <= 0) 
			throw thrower.newInstance();
		else {
			Class<?>[] signature = new Class<?>[args.length];
			for (int i = 0; i < args.length; ++i) { 
				// Types come from getClass(), so they must match the declared parameter types
				// exactly; an argument whose class is a subclass of the parameter type is not
				// matched by getDeclaredConstructor.
				signature[i] = args[i].getClass();
			}
			throw (Throwable) thrower.getDeclaredConstructor(signature)
					.newInstance(args);
		}
	}
}
