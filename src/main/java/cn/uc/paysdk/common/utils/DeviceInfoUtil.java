/*
 * Reads the display's pixel size and density from the Context's resources, and the supported
 * OpenGL ES version from ActivityManager.
 */
package cn.uc.paysdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfoUtil {

    /** "widthxheight" in pixels. */
    public static String getScreenPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height follow the current orientation, so a 1080x1920 portrait screen reads
        // "1920x1080" in landscape.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The OpenGL ES version the device supports, such as "3.2". */
    public static String getVersionFromPackageManager(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getGlEsVersion renders the device's packed required GL ES version as "major.minor".
        return manager.getDeviceConfigurationInfo().getGlEsVersion();
    }
}
