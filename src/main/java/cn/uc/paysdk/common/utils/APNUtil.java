package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class APNUtil {

    /** The access point (extra info) of the active network, or "" when offline. */
    public static String getApnName(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Gives "" when no network is active. It also gives "" while online if the network reports
        // no extra info.
        return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
    }
}
