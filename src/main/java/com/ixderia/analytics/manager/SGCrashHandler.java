/*
 * Installs itself as the process-wide default uncaught exception handler. It records each uncaught
 * throwable as a "phone_exception" event in the event cache and then passes the throwable to the
 * handler that was the default before it. init must run first so that mContext is set for caching.
 * The event value is the stack trace cut to 1024 characters, and the cause's class name goes into
 * a "type" property.
 */
package com.ixderia.analytics.manager;

import android.content.Context;
import android.util.Log;

import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.model.EventData;
import com.ixderia.analytics.utils.SGDebug;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * crash工具类
 */
public class SGCrashHandler implements Thread.UncaughtExceptionHandler {
	
	public static final String TAG = "CrashHandler";
	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static SGCrashHandler INSTANCE = new SGCrashHandler();
	
	private SGCrashHandler(){
		
	}
	
	/**
	 * 获取单例
	 * @return
	 */
	public static SGCrashHandler getInstance(){
		return INSTANCE;
	}
	
	private Context mContext;
	/**
	 * Holds the handler that was the default before init, which is called after each crash is
	 * recorded.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	/**
	 * 初始化处理类
	 * @param context
	 */
	public void init(Context context){
		this.mContext = context;
		// A second init (initSdk after exitSdk) must not chain the handler to itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null throwable. Every real crash is cached
		// first, then waits 1000 ms before being handed on, and it ends there if no earlier
		// handler existed.
		if(!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.e("SGLOG", "error : ", e);
			}
			if(mDefaultHandler != null) {
				mDefaultHandler.uncaughtException(thread, ex);
			}
		}
	}

	/**
	 * 处理异常
	 * @param ex
	 * @return
	 */
	private boolean handleException(Throwable ex) {
		if(ex == null) return false;
		Log.e("AndLOG","很抱歉,程序出现异常.");	
		EventData eventData = packCrashEventData(ex);
		if(eventData != null) {
			eventData.updateTime();
			// The event's time is refreshed before caching, and the cache call uses the context
			// given to init.
			DataFactory.addCacheEventData(mContext, eventData);
		}
		return true;
	}
	
	

	/**
	 * 封装崩溃log。
	 * @param ex
	 * @return
	 */
	private EventData packCrashEventData(Throwable ex) {
		EventData eventData = null;
		if(ex != null) {
			try {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                if(printWriter != null) {
                	ex.printStackTrace(printWriter);
                	// The cause is read here, and only its class name, not that of the thrown
                	// exception itself, goes into the properties.
                	Throwable cause = ex.getCause();
                	printWriter.close();
                	String result = writer.toString();
                	Log.e("AndLOG","" + result);	
                	eventData = new EventData("phone_exception");
                	// A 3000-character trace keeps only its first 1024 characters as the event
                	// value.
                	if(result != null && result.length() > 1024) {
                		result = result.substring(0, 1024);
                	}
                	eventData.setValue(result);
                	if(cause != null) {
                		Map<String, String> properties = new HashMap<String, String>();
                		String name = cause.getClass().getName();
                		SGDebug.w("causeName:" + name);
                		// The type value joins the cause class name and SGAgent.LIFE_CYCLE_PASS
                		// with "#SG#".
                		properties.put("type", name + "#SG#" + SGAgent.LIFE_CYCLE_PASS);
                		eventData.setProperties(properties);
                	}
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
		}
		return eventData;
	}
	
}
