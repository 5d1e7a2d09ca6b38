/*
 * Routes Runnables to the main thread through one shared Handler created by init. Before init, or
 * if creating the Handler failed, post and postDelayed run the Runnable at once on the calling
 * thread.
 */
package com.cynevel.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 放到主线程操作，Handler不可用时直接执行
 */
public class HandlerUtils {
    private static Handler mHandler;

    public static void init(Context context) {
        try {
            mHandler = new Handler(Looper.getMainLooper());
        } catch (Exception pE) {

        }
    }

    public static void post(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (mHandler != null) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }

        if (mHandler != null) {
            mHandler.postDelayed(runnable, delayMillis);
        } else {
            // Without a Handler the delay is ignored and the task runs immediately.
            runnable.run();
        }
    }

    public static void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (mHandler != null) {
            // Without a Handler nothing was ever queued, so there is nothing to remove.
            mHandler.removeCallbacks(runnable);
        }
    }
}
