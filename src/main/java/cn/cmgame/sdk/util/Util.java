package cn.cmgame.sdk.util;

import android.util.Log;

public class Util {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** important marks a line that also matters outside debugging. */
    public static void log(String tag, String msg, boolean important) {
        // With important set to false, this logs exactly as the two-argument form does.
        if (important) {
            Log.i(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }
}
