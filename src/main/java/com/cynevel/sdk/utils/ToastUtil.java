package com.cynevel.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cynevel.sdk.SGProxy;

public class ToastUtil {

    /**
     * 显示消息提示框
     *
     * @param pContext
     * @param text     内容
     * @param duration 显示时间
     */
    public static void show(final Context pContext, final String text, final int duration) {
        // A Toast must be made on a thread with a Looper, so off the main thread it is posted to
        // the main looper.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // 判断是否为主线程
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

    /**
     * 长时间显示Toast
     */
    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(String message) {
        // With no current activity the message is silently dropped.
        Activity activity = SGProxy.getInstance().getActivity();
        if (activity != null) {
            show(activity, message, Toast.LENGTH_LONG);
        }
    }

    /**
     * 短时间显示Toast
     */
    public static void showShort(String message) {

        // With no current activity the message is silently dropped.
        Activity activity = SGProxy.getInstance().getActivity();
        if (activity != null) {
            show(activity, message, Toast.LENGTH_SHORT);
        }

    }

}
