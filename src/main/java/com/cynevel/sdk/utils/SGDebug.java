/*
 * Wraps Android Log, standard output and toasts behind one static debug switch, so SDK code can
 * log without checking it. The String-only and Object-taking overloads funnel into the tagged
 * i/d/v/w/e methods, which each test isDebug and prefix the message with ">>> ". The print_*
 * family writes the same way but ignores the switch. The Object overloads prefix the caller's
 * simple class name.
 */
package com.cynevel.sdk.utils;

import android.app.Activity;
import android.util.Log;

public class SGDebug {

    /**
     * Default tag for the one-argument overloads; it holds the same string as PRINT, so gated and
     * ungated output share one tag.
     */
    public static final String SGLOG = "AndLOG";
    public static final String PRINT = "AndLOG";
    /**
     * Starts false, so every gated method drops its output until setDebugMode(true) is called.
     */
    private static boolean isDebug = false;

    public static void setDebugMode(boolean isDebug) {
        SGDebug.isDebug = isDebug;
    }

    /**
     * Judge is debug
     *
     * @return true is debug
     */
    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * ToastUtil.showLong posts to the main looper when called off the main thread, so this may be
     * called from a worker thread.
     */
    public static void toast(Activity activity, String text) {
        if (isDebug) {
            ToastUtil.showLong(activity, text);
        }
    }

    public static void systemOut(String text) {
        if (isDebug) {
            System.out.println(text);
        }
    }

    public static void i(String TAG, String msg) {
        if (isDebug) {
            Log.i(TAG, ">>> " + msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (isDebug) {
            Log.d(TAG, ">>> " + msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (isDebug) {
            Log.v(TAG, ">>> " + msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (isDebug) {
            Log.w(TAG, ">>> " + msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (isDebug) {
            Log.e(TAG, ">>> " + msg);
        }
    }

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

    /**
     * For an object of class Foo this gives "Foo-->", so d(this, "start") logs ">>> Foo-->start";
     * a null object throws NullPointerException.
     */
    private static String getObjectName(Object object) {
        return object.getClass().getSimpleName() + "-->";
    }

    /**
     * These build the prefixed text and then go through the gated overloads, so they stay silent
     * unless debug mode is on.
     */
    public static void systemOut(Object self, String text) {
        systemOut(getObjectName(self) + text);
    }

    public static void i(Object self, String msg) {
        i(getObjectName(self) + msg);
    }

    public static void d(Object self, String msg) {
        d(getObjectName(self) + msg);
    }

    public static void v(Object self, String msg) {
        v(getObjectName(self) + msg);
    }

    public static void w(Object self, String msg) {
        w(getObjectName(self) + msg);
    }

    public static void e(Object self, String msg) {
        e(getObjectName(self) + msg);
    }

    /**
     * These Object overloads reach the ungated print_* methods below, so they log even with debug
     * mode off.
     */
    public static void print_i(Object self, String msg) {
        print_i(getObjectName(self) + msg);
    }

    public static void print_d(Object self, String msg) {
        print_d(getObjectName(self) + msg);
    }

    public static void print_v(Object self, String msg) {
        print_v(getObjectName(self) + msg);
    }

    public static void print_w(Object self, String msg) {
        print_w(getObjectName(self) + msg);
    }

    public static void print_e(Object self, String msg) {
        print_e(getObjectName(self) + msg);
    }

    /**
     * This writes under PRINT whatever isDebug holds.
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
