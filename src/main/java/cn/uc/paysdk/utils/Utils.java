package cn.uc.paysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.uc.paysdk.SDKErrorCode;
import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.dex.DexLoader;
import cn.uc.paysdk.log.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String PREF_NAME = "cn.uc.paysdk.install";
    private static final String KEY_VERSION_CODE = "versionCode";

    /**
     * After the app is installed over another version, the core files released by the old one
     * are dropped, so the new version's assets are released again.
     */
    public static void handleReplaceInstall(Activity context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        int versionCode = PackageUtil.getPackageVersionCode(context);
        // The default is the current versionCode, so a first install with nothing stored never
        // wipes the core folder.
        int released = prefs.getInt(KEY_VERSION_CODE, versionCode);
        if (released != versionCode) {
            // listFiles gives null when the core folder is missing; the loop then does nothing.
            // Only entries directly in the folder are deleted.
            File[] files = DexLoader.getCoreDir(context).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        // Stored on every call; apply writes in the background.
        prefs.edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    /**
     * required holds triples of extra key, display name and log event. Returns the display name
     * of the first extra that is missing or empty, after marking its event failed; null when all
     * are there.
     */
    public static String checkInvalidParams(Intent intent, String topic, List<String> required) {
        // i + 2 < size ignores a trailing partial triple. For example, size 7 checks two triples
        // and skips the last key.
        for (int i = 0; i + 2 < required.size(); i += 3) {
            // A key that is absent, or is not a String extra, counts as missing, just like an
            // empty one.
            if (TextUtils.isEmpty(intent.getStringExtra(required.get(i)))) {
                Logger.markFail(topic, required.get(i + 2), CommonVars.GAME_ID);
                return required.get(i + 1);
            }
        }
        return null;
    }

    /** Puts each field of the JS pay info (a JSON object) into the intent as a string extra. */
    public static void translateJSPayInfo(String jsPayInfo, Intent intent) {
        try {
            JSONObject info = new JSONObject(jsPayInfo);
            for (Iterator<String> keys = info.keys(); keys.hasNext();) {
                String key = keys.next();
                // getString turns numbers and booleans into text. An extra already in the intent
                // under the same key is replaced.
                intent.putExtra(key, info.getString(key));
            }
        } catch (JSONException e) {
            // Text that is not a JSON object adds no extras; only a warning is logged.
            SDKLog.w("Utils", SDKErrorCode.SDKCORE_INVALID_PARAM, "JS支付信息无法解析:" + e.getMessage());
        }
    }
}
