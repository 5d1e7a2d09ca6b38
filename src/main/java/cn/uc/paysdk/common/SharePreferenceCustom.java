package cn.uc.paysdk.common;

import android.content.Context;

/**
 * The pay SDK's own stored user data, such as the time it was first used.
 */
public class SharePreferenceCustom {

    private static final String PREF_NAME = "cn.uc.paysdk.userdata";

    /**
     * Gives "" when the key was never stored. The preferences file is private to this app.
     */
    public static String getUserdata(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
