/*
 * Reads device ids for the game SDK's logs through the context that AppContext holds, so
 * AppContext.setContext must run first. getAndroidId and getInstallId call methods on that context
 * directly.
 */
package cn.uc.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import cn.uc.gamesdk.AppContext;

import com.cynevel.utdid2.android.utils.PhoneInfoUtils;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.UUID;

/**
 * The device's ids for the game SDK's logs, read through AppContext's context.
 */
public class DeviceInfo {

    public static String getImei() {
        return PhoneInfoUtils.getImei(AppContext.getContext());
    }

    public static String getImsi() {
        return PhoneInfoUtils.getImsi(AppContext.getContext());
    }

    public static String getMac() {
        return DeviceUtil.getLocalMacAddress(AppContext.getContext());
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Made once when the game SDK first runs on this install, then kept. */
    public static synchronized String getInstallId() {
        // The method is synchronized, so two first calls cannot create two different ids. apply
        // updates the preferences in memory at once, so the next read already sees the id.
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences("cn.uc.gamesdk.install", Context.MODE_PRIVATE);
        String installId = prefs.getString("installId", null);
        // A missing id, on first run or after app data is cleared, gets a new random UUID.
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("installId", installId).apply();
        }
        return installId;
    }
}
