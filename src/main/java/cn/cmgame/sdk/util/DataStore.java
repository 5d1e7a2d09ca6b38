package cn.cmgame.sdk.util;

import android.content.Context;

/**
 * The billing SDK's own stored values; a missing one reads as "".
 */
public class DataStore {

    private static final String PREF_NAME = "cn.cmgame.sdk.data";

    public static String getInternalData(Context context, String key) {
        // A stored "" and a missing key read the same.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setInternalData(Context context, String key, String value) {
        // apply() writes to disk later, but a read in this process sees the value at once.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
