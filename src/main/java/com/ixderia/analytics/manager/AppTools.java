/*
 * Persists the SDK's auit, time interval, install data, app token, phone token and user data
 * through SharedUtil under one store name, and also holds an application context statically. Each
 * value has a setter and getter pair bound to a fixed key. Getters return an empty string, or 0
 * for the interval, when nothing has been stored. SGAgent.initSdk sets the context, but every
 * accessor uses the context passed to it instead.
 */
package com.ixderia.analytics.manager;

import android.content.Context;

import com.ixderia.analytics.utils.SharedUtil;

public class AppTools {
	
	/**
	 * All keys below share this one store name, so each key string must stay distinct or two
	 * values would overwrite each other.
	 */
	private final static String SHARED_NAME = "SGAnalytics";
	private final static String SHARED_KEY_AUIT = "auit";
	private final static String SHARED_KEY_TIME_INTERVAL = "interval";
	private final static String SHARED_KEY_INSTALL_DATA = "install_data";
	private final static String SHARED_KEY_APP_TOKEN = "app_token";
	private final static String SHARED_KEY_PHONE_TOKEN = "phone_token";
	private final static String SHARED_KEY_USER_DATA = "user_data";
	
	/**
	 * Set by SGAgent.initSdk to the application context; null until then.
	 */
	private static Context mAppContext;

	public static Context getAppContext() {
		return mAppContext;
	}

	public static void setAppContext(Context mAppContext) {
		AppTools.mAppContext = mAppContext;
	}
	
	public static void setAuit(Context context, String auit ){
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_AUIT, auit);
	}
	
	public static String getAuit(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_AUIT, "");
	}

	public static void setTimeInterval(Context context, long interval) {
		SharedUtil.editLong(context, SHARED_NAME, SHARED_KEY_TIME_INTERVAL, interval);
	}
	
	/**
	 * Returns 0 when no interval has been saved, so a stored 0 cannot be told apart from an unset
	 * value.
	 */
	public static long getTimeInterval(Context context) {
		return SharedUtil.getLong(context, SHARED_NAME, SHARED_KEY_TIME_INTERVAL, 0L);
	}
	
	public static void setInstallData(Context context, String installDataJson) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_INSTALL_DATA, installDataJson);
	}
	
	public static String getInstallData(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_INSTALL_DATA, "");
	}
	
	public static void setAppToken(Context context, String appToken) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_APP_TOKEN, appToken);
	}
	
	public static String getAppToken(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_APP_TOKEN, "");
	}
	
	public static void setPhoneToken(Context context, String phoneToken) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_PHONE_TOKEN, phoneToken);
	}
	
	public static String getPhoneToken(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_PHONE_TOKEN, "");
	}
	
	/**
	 * Stores the string exactly as given; any JSON encoding or parsing is left to the caller.
	 */
	public static void setUserData(Context context, String userDataJson) {
		SharedUtil.editString(context, SHARED_NAME, SHARED_KEY_USER_DATA, userDataJson);
	}
	
	public static String getUserData(Context context) {
		return SharedUtil.getString(context, SHARED_NAME, SHARED_KEY_USER_DATA, "");
	}

}
