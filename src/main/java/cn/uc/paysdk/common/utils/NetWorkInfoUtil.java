package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetWorkInfoUtil {

    /** The active network's subtype name, such as "LTE", its type name for Wi-Fi, or "". */
    public static String getSubTypeName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Wi-Fi has no useful subtype name, so its type name is reported instead.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? info.getTypeName() : info.getSubtypeName();
    }

    /** The Wi-Fi signal strength in dBm. */
    public static int getRssi(Context context) {
        // The Wi-Fi service is taken from the application context, so no activity context is held
        // by it.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getRssi();
    }
}
