/*
 * Wraps Android's Log, System.out and toasts behind a static debug flag that is off until
 * setDebugMode(true). The plain-tag methods and toast only act in debug mode; the default-tag and
 * object overloads pass their message through them under the SGLOG tag, the object ones first
 * prefixing the caller's simple class name. The print_ methods log under the same tag whatever the
 * flag is.
 */
package com.ixderia.analytics.utils;

import android.app.Activity;
import android.util.Log;

public class SGDebug {
    public static final String PRINT = "SGLOG";
    /**
     * PRINT and SGLOG hold the same tag, so print_ output and debug output share one log tag.
     */
    public static final String SGLOG = "SGLOG";

    /**
     * Shared by every method here; while false only the print_ methods produce output.
     */
    private static boolean isDebug = false;

    public static void setDebugMode(boolean isDebug) {
        SGDebug.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    //------------------------对标准输出流的分装------------------------//
    public static void toast(Activity activity, String msg) {
        // Goes through ToastUtil, which moves the toast to the main thread when called from
        // another thread.
        if (isDebug)
            ToastUtil.showLong(activity, msg);
    }

    public static void systemOut(String msg) {
        if (isDebug)
            System.out.println(msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, ">>> " + msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, ">>> " + msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, ">>> " + msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug)
            Log.w(tag, ">>> " + msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, ">>> " + msg);
    }


    //------------------------以下是使用默认Tag的重载方法------------------------//
    public static void i(String msg) {
        i(SGLOG, msg);
    }

    public static void d(String msg) {
        d(SGLOG, msg);
    }

    public static void v(String msg) {
        v(SGLOG, msg);
    }

    public static void w(String msg) {
        w(SGLOG, msg);
    }

    public static void e(String msg) {
        e(SGLOG, msg);
    }
    //------------------------以下是将对象作为Tag的重载方法------------------------//
    // 以对象的类名作为消息前缀,便于看出是哪个对象打印的Log
    private static String getObjectName(Object object) {
        return object.getClass().getSimpleName() + "-->";
    }

    public static void systemOut(Object object, String msg) {
        systemOut(getObjectName(object) + msg);
    }

    public static void i(Object object, String msg) {
        i(getObjectName(object) + msg);
    }

    /**
     * Goes through d(String), so the tag is SGLOG and nothing is logged outside debug mode:
     * d(this, "update row:3") from SGDatabaseUtils logs ">>> SGDatabaseUtils-->update row:3".
     */
    public static void d(Object object, String msg) {
        d(getObjectName(object) + msg);
    }

    public static void v(Object object, String msg) {
        v(getObjectName(object) + msg);
    }

    public static void w(Object object, String msg) {
        w(getObjectName(object) + msg);
    }

    public static void e(Object object, String msg) {
        e(getObjectName(object) + msg);
    }

    //打印Log
    public static void print_i(Object object, String msg) {
        print_i(getObjectName(object) + msg);
    }

    public static void print_d(Object object, String msg) {
        print_d(getObjectName(object) + msg);
    }

    public static void print_v(Object object, String msg) {
        print_v(getObjectName(object) + msg);
    }

    public static void print_w(Object object, String msg) {
        print_w(getObjectName(object) + msg);
    }

    public static void print_e(Object object, String msg) {
        print_e(getObjectName(object) + msg);
    }

    /**
     * Not gated by isDebug, so these lines reach the log even with debug mode off.
     */
    public static void print_i(String msg) {
        Log.i(PRINT, ">>> " + msg);
    }

    public static void print_d(String msg) {
        Log.d(PRINT, ">>> " + msg);
    }

    public static void print_v(String msg) {
        Log.v(PRINT, ">>> " + msg);
    }

    public static void print_w(String msg) {
        Log.w(PRINT, ">>> " + msg);
    }

    public static void print_e(String msg) {
        Log.e(PRINT, ">>> " + msg);
    }

}
