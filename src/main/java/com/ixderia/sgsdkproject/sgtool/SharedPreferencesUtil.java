/*
 * Reads and writes single typed values in a named, app-private SharedPreferences file, fetching it
 * by tableName again on every call, so nothing is cached here. Each writer uses commit, which
 * writes synchronously and reports whether the value was persisted. Each reader returns the
 * caller's default when the key is absent. The string-set pair needs API 11 and, on older devices,
 * falls back without touching storage.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferencesUtil {
	/***
	 * 设置键值变化的监听
	 * 
	 * @param context
	 * @param tableName
	 * @param listener
	 */
	public static void setListener(Context context, String tableName,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// SharedPreferences keeps only a weak reference to registered listeners, so the caller
		// must hold the listener strongly or callbacks may silently stop.
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		mPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public static boolean editString(Context context, String tableName,
			String key, String value) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, value);
		// commit blocks the calling thread until the file is written and returns true only if the
		// new value was saved.
		return editor.commit();
	}

	public static String getString(Context context, String tableName,
			String key, String defValue) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		// If the key holds a value of another type, this throws ClassCastException instead of
		// returning defValue.
		return mPreferences.getString(key, defValue);
	}

	public static boolean editBoolean(Context context, String tableName,
			String key, boolean value) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean getBoolean(Context context, String tableName,
			String key, boolean defValue) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		return mPreferences.getBoolean(key, defValue);
	}

	public static boolean editInt(Context context, String tableName,
			String key, int value) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public static int getInt(Context context, String tableName, String key,
			int defValue) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		// Types must match between write and read: a key saved with editLong and then read here
		// throws ClassCastException rather than converting the value.
		return mPreferences.getInt(key, defValue);
	}

	public static boolean editLong(Context context, String tableName,
			String key, long value) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public static long getLong(Context context, String tableName, String key,
			long defValue) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		return mPreferences.getLong(key, defValue);
	}

	public static boolean editFloat(Context context, String tableName,
			String key, float value) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat(key, value);
		return editor.commit();
	}

	public static float getFloat(Context context, String tableName,
			String key, float defValue) {
		SharedPreferences mPreferences = context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		return mPreferences.getFloat(key, defValue);
	}
	/**
	*
	*存入Set<String>集合
	*
	*/
	@TargetApi(11)
	public static boolean editStringSet(Context context, String tableName, String key,
			Set<String> values)
	{
		// putStringSet does not exist below Honeycomb, so the method returns false without
		// writing, which callers cannot tell apart from a failed commit.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			return false;
		}
		SharedPreferences mPreferences =context.getSharedPreferences(tableName,Context.MODE_PRIVATE);
		SharedPreferences.Editor mEdit = mPreferences.edit();
		mEdit.putStringSet(key, values);
		return mEdit.commit();
	}
	
	/**
	 * 取出Set<String>集合
	 */
	@TargetApi(11)
	public static Set<String> getStringSet(Context context, String tableName, String key,
			Set<String> defValue)
	{
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			// On older devices defValue comes back unchanged, whatever was stored.
			return defValue;
		}
			
		SharedPreferences mPreferences =  context.getSharedPreferences(tableName,
				Context.MODE_PRIVATE);
		// Treat the returned set as read-only; to change it, copy it, edit the copy and store the
		// copy through editStringSet.
		return mPreferences.getStringSet(key, defValue);
	}
}
