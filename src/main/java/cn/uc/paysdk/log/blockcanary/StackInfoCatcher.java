/*
 * Samples the main thread's stack about every 1.5 s into a list capped at 64 entries, once the
 * thread is started. The constructor registers a local broadcast receiver for block reports that
 * carry start and finish times. For each report it takes the first sample within that window and,
 * if the stack mentions cn.uc.paysdk, logs it through Logger.b with the block's duration.
 * stopTrace ends the sampling loop and unregisters the receiver.
 */
package cn.uc.paysdk.log.blockcanary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class StackInfoCatcher extends Thread {
	/**
	 * After each add, one entry is dropped from the front while the size is over 64.
	 */
	private static final int SIZE = 64;
	private volatile boolean stop = false;
	/**
	 * Starting at 0 makes the first pass take a sample at once.
	 */
	private long mLastTime = 0;
	private Context mContext;
	private BroadcastReceiver mBroadcastReceiver;
	private CopyOnWriteArrayList<StackTraceInfo> mList = new CopyOnWriteArrayList<StackTraceInfo>();
	public StackInfoCatcher(Context c) {
		mContext = c;
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
		mBroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// Missing extras read as 0. Example: happen 1000 and finish 1800 match a
					// sample taken at 1500, and the reported duration is 800.
					long finishTime = intent.getLongExtra("block_finish_time", 0);
					long happenTime = intent.getLongExtra("block_happen_time", 0);
					StackTraceInfo info = getInfoByTime(finishTime, happenTime);
					if(info == null || TextUtils.isEmpty(info.mLog))
						return;
					// Stacks that don't mention this SDK's package are not reported.
					if(!info.mLog.contains("cn.uc.paysdk")) {
						return;
					}
					Logger.b(PackageUtil.getTopActivity(mContext), finishTime - happenTime, info.mLog, true, CommonVars.GAME_ID);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		};
		
		instance.registerReceiver(mBroadcastReceiver, new IntentFilter("com.ninegame.apmsdk.log.blockcanary"));
	}
	/**
	 * Samples are appended in time order, so the earliest sample inside the window is returned.
	 */
	private StackTraceInfo getInfoByTime(long finishTime, long happenTime) {
		synchronized(this) {
			for(StackTraceInfo info : mList) {
				if(info.mTime >= happenTime && info.mTime <= finishTime) {
					return info;
				}
			}
			return null;
		}
	}
	private String stackTraceToString(StackTraceElement[] stackTrace) {
		StringBuilder sb = new StringBuilder();
		if(stackTrace != null && stackTrace.length > 0) {
			for(int i = 0; i < stackTrace.length; i++) {
				// Example: two frames give "<br>at A<br>at B"; a null or empty array gives "".
				sb.append("<br>at ").append(stackTrace[i].toString());
			}
		}
		return sb.toString();
	}
	@Override
	public void run() {
		super.run();
		while(!stop) {
			try {
				// Polls the clock on every pass and samples once more than 1500 ms have gone by.
				if(System.currentTimeMillis() - mLastTime > 1500) {
					mLastTime = System.currentTimeMillis();
					StackTraceInfo info = new StackTraceInfo();
					info.mTime = mLastTime;
					info.mLog = stackTraceToString(Looper.getMainLooper().getThread().getStackTrace());
					mList.add(info);
				}
				if(mList.size() > SIZE) {
					mList.remove(0);
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	/**
	 * stop is volatile, so run sees it and exits after its current pass; removing the receiver
	 * ends reporting.
	 */
	public void stopTrace() {
		try {
			stop = true;
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mBroadcastReceiver);
		} catch(Throwable t) {t.printStackTrace();};
	}
}
