package cn.uc.paysdk.utils;

import android.app.Application;

/**
 * The operator billing environments that the pay core uses on China Mobile SIMs. This shell
 * bundles neither operator SDK, so it only notes that they were set up.
 */
public class ISPHelper {

    private static final String TAG = "ISPHelper";

    /**
     * Only logs; nothing is set up here.
     */
    public static void initNJ() {
        SDKLog.d(TAG, "NJ environment ready");
    }

    /**
     * app must not be null; its package name goes only into the log line.
     */
    public static void initMM(Application app) {
        SDKLog.d(TAG, "MM environment ready for " + app.getPackageName());
    }
}
