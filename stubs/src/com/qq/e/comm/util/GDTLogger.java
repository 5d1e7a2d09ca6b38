/*
 * Stand-in for the ad network library's logger, which is not in this repository: Md5Util, a copy
 * of one of that library's utilities, logs through it.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {

    public static void e(String msg, Throwable t) {
        Log.e("GDTLogger", msg, t);
    }
}
