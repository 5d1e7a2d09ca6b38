package cn.cmgame.sdk.util;

import android.content.Context;

/**
 * The app's resources by name, for the billing SDK's screens.
 */
public class ResourcesUtil {

    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept, so no activity is held. getRString throws
        // NullPointerException before init has run.
        sContext = context.getApplicationContext();
    }

    /** The string resource of that name, or "" when the app has none. */
    public static String getRString(String name) {
        int id = sContext.getResources().getIdentifier(name, "string", sContext.getPackageName());
        // An id of 0 means the app has no string by that name.
        return id == 0 ? "" : sContext.getString(id);
    }
}
