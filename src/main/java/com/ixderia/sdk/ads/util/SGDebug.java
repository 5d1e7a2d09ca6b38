/*
 * Gates logcat, console and toast output behind one static flag shared by the whole process. The
 * message-only overloads use the SGLOG tag. The object overloads prefix the message with the
 * object's simple class name and "-->", then pass it to the message-only forms. Every output
 * method except the e variants stays silent unless the flag is set, and all logcat text gets a
 * ">>> " prefix.
 */
package com.ixderia.sdk.ads.util;

import android.app.Activity;
import android.util.Log;

public class SGDebug {

	/**
	 * Starts false, so nothing but errors appears until setDebugMode(true) is called.
	 */
	private static boolean isDebug;
	
	public static final String SGLOG = "SGLOG";
	
	public static void setDebugMode(boolean isDebug){
		SGDebug.isDebug = isDebug;
	}
	
	public static boolean isDebug(){
		return isDebug;
	}
	

	public static void toast(Activity activity, String msg) {
		if(isDebug){
			ToastUtil.showLong(activity, msg);
		}
	}
	
	public static void systemOut(String msg) {
		if(isDebug){
			System.out.println(msg);
		}
	}
	public static void i(String tag, String msg) {
		if(isDebug){
			Log.i(tag, ">>> " + msg);
		}
	}
	public static void d(String tag, String msg) {
		if(isDebug){
			Log.d(tag, ">>> " + msg);
		}
	}
	public static void v(String tag, String msg) {
		if(isDebug){
			Log.v(tag, ">>> " + msg);
		}
	}
	public static void w(String tag, String msg) {
		if(isDebug){
			Log.w(tag, ">>> " + msg);
		}
	}
	// Errors are logged regardless of debug mode
	public static void e(String tag, String msg) {
		Log.e(tag, ">>> " + msg);
	}
	
	public static void i(String msg) {
		i(SGLOG, msg);
	}
	public static void d(String msg) {
		d(SGLOG, msg);
	}
	public static void v(String msg) {
		v(SGLOG, msg);
	}
	public static void w(String msg) {
		w(SGLOG, msg);
	}
	public static void e(String msg) {
		e(SGLOG, msg);
	}

	/**
	 * A null object throws NullPointerException here; for example, i(this, "start") inside class
	 * Foo logs ">>> Foo-->start" under SGLOG.
	 */
	private static String getObjectName(Object object) {
		return object.getClass().getSimpleName() + "-->";
	}
	
	public static void systemOut(Object object, String msg) {
		systemOut(getObjectName(object) + msg);
	}
	
	public static void i(Object object, String msg) {
		i(getObjectName(object) + msg);
	}
	public static void d(Object object, String msg) {
		d(getObjectName(object) + msg);
	}
	public static void v(Object object, String msg) {
		v(getObjectName(object) + msg);
	}
	public static void w(Object object, String msg) {
		w(getObjectName(object) + msg);
	}
	public static void e(Object object, String msg) {
		e(getObjectName(object) + msg);
	}
	
}
