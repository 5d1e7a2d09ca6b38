package com.ixderia.analytics.utils;

import android.content.Context;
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
        // A Toast needs a Looper on the thread that makes it, so off the main thread a new thread
        // prepares one. Looper.loop() does not return, so that thread stays alive.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(pContext, text, duration).show();
                    Looper.loop();
                }
            }).start();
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
