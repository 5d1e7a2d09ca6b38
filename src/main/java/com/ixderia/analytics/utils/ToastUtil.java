package com.ixderia.analytics.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 解决Toast在线程里用的时候报错
 */

public class ToastUtil {
    /**
     * @param duration
     *            Toast.LENGTH_SHORT;Toast.LENGTH_LONG
     */
    public static void show(final Context pContext, final String text,
                            final int duration) {
        // A Toast needs a Looper on the thread that makes it, so off the main thread it is posted
        // to the main looper.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(pContext, text, duration).show();
                }
            });
        } else {
            Toast.makeText(pContext, text, duration).show();
        }
    }

    //长时间
    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);

    }

    //短暂提示
    public static void showShort(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }
}
