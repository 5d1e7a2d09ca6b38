/*
 * Shows a toast from any thread: off the main thread, creation and display are posted to the
 * activity's UI thread; on it, the toast is shown at once. showLong and showShort only fix the
 * duration.
 */
package com.ixderia.sgsdkproject.sgtool;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	public static void show(final Activity pActivity, final String text, final int duration) {

		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			pActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(pActivity, text, duration).show();
				}
			});
		} else {
			Toast.makeText(pActivity, text, duration).show();
		}
	}

	public static void showLong(final Activity activity, final String text) {
		ToastUtil.show(activity, text, Toast.LENGTH_LONG);
	}

	public static void showShort(final Activity activity, final String text) {
		ToastUtil.show(activity, text, Toast.LENGTH_SHORT);
	}

}
