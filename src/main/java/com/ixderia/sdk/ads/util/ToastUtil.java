/*
 * Shows a toast from any thread by running Toast.makeText(...).show() on the activity's UI thread;
 * showLong and showShort only fix the duration.
 */
package com.ixderia.sdk.ads.util;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void show(final Activity pActivity, final String pString, final int pDuration) {
        // Off the main thread, the toast is posted through runOnUiThread; on it, the toast is
        // shown directly without waiting.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            pActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(pActivity, pString, pDuration).show();
                }
            });
        } else {
            Toast.makeText(pActivity, pString, pDuration).show();
        }
    }

    public static void showLong(Activity activity, String pString) {
        show(activity, pString, Toast.LENGTH_LONG);
    }

    public static void showShort(Activity activity, String pString) {
        show(activity, pString, Toast.LENGTH_SHORT);
    }

}
