/*
 * Runs work on the main thread through a Handler bound to the main looper, which init must set
 * first. Until it is set, runnables run at once on the caller's thread.
 */
package com.ixderia.analytics.utils;

import android.content.Context;
import android.os.Handler;

public class HandlerUtils {

	private static Handler mHandler;

	public static void init(Context context) {
		try {
			mHandler = new Handler(context.getMainLooper());
		} catch (Exception e) {
			//ignore
		}
	}

	/**
	 * 主线程中运行
	 */
	public static void post(Runnable runnable) {
		if (runnable != null) {
			if (mHandler != null) {
				mHandler.post(runnable);
			} else {
				runnable.run();
			}
		}
	}

	public static void postDelayed(Runnable runnable, long delayMillis) {
		if (runnable != null) {
			if (mHandler != null) {
				mHandler.postDelayed(runnable, delayMillis);
			} else {
				// Without a handler the delay is ignored and the runnable runs now.
				runnable.run();
			}
		}
	}

	public static void removeCallbacks(Runnable runnable) {
		if (runnable != null && mHandler != null) {
			mHandler.removeCallbacks(runnable);
		}
	}

}
