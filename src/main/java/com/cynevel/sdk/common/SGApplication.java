/*
 * Forwards the Android application lifecycle to the SGProxy singleton: each override runs the
 * framework's super call first and then hands the same event, with this application, to the
 * matching SGProxy method. onCreate also logs this process's name and the instance hash.
 */
package com.cynevel.sdk.common;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.utils.SGDebug;

public class SGApplication extends Application {

	/**
	 * 主应用可以直接继续SGApplication，来让SDK获取到回调事件。
	 * 也可以不继承而选择在对应的生命周期做相应的接口调用。
	 * 详见：  @SGProxy
	 * */
	
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super so the base context is already attached when the SDK receives it
		// alongside the application itself.
		SGProxy.getInstance().onAppAttachBaseContext(SGApplication.this, base);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		SGDebug.print_v("SGApplication -->onCreate mCurProcessName="+getCurProcessName(SGApplication.this)+ "||"+hashCode());
		SGProxy.getInstance().onAppCreate(SGApplication.this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SGProxy.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		SGProxy.getInstance().onAppTerminate(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		SGProxy.getInstance().onAppLowMemory(this);
	}
	
	/**
	 * 获取当前进程名称
	 * */
	private String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	SGDebug.print_e("getCurProcessName exception: "+e.getMessage());
		}
        // Empty string when no running process matches this pid or when the lookup throws, so the
        // onCreate log then shows an empty name.
        return "";
    }
}
