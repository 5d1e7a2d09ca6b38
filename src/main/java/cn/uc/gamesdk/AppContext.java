package cn.uc.gamesdk;

import android.content.Context;

/**
 * The application context of the game SDK, as its first caller gives it.
 */
public class AppContext {

    private static Context sContext;

    public static synchronized void setContext(Context context) {
        // The first non-null context wins and later ones are ignored. The application context is
        // kept, so no activity is held.
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        // Returns null until setContext has been given a context.
        return sContext;
    }
}
