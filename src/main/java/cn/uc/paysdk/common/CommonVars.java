/*
 * Holds the pay SDK's shared game and device ids as static fields. initVars fills them once per
 * call from the init extras and the system, then loads the key pair through PayConfigUtil. It
 * returns an SDKError only when loading the keys fails. Until it runs, each string field reads as
 * "" or its initial value.
 */
package cn.uc.paysdk.common;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.paysdk.common.utils.NetWorkInfoUtil;
import cn.uc.paysdk.common.utils.PayConfigUtil;
import cn.uc.paysdk.face.commons.SDKBuild;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKProtocolKeys;
import cn.uc.paysdk.face.commons.SDKStatus;

/**
 * The ids of the game and the device that every module of the pay SDK reads, filled by initVars.
 */
public class CommonVars {

    /**
     * Holds the activity passed to initVars, not the application context.
     */
    public static Context context;
    /**
     * Only ever set to true; a later initVars call without "true" leaves it true.
     */
    public static boolean debugMode = false;
    /**
     * Parsed from a string extra by initVars; 0 when the extra is missing or not a number.
     */
    public static int INTEGRATION_MODE = 0;

    public static String GAME_ID = "";
    public static String CHANNEL_ID = "";
    public static String USER_ID = "";
    public static String UCID = "";
    public static String GAME_BIZ_ID = "";
    public static String GAME_SDK_VER = "";
    public static String GAME_SDK_CI = "";
    public static String UTDID = "";
    /**
     * Taken from SDKBuild when the class loads, not from initVars.
     */
    public static String SDK_VERSION = SDKBuild.VERSION;

    public static String EQUIPMENT_OS_NAME = "android";
    public static String EQUIPMENT_OS = "";
    public static String EQUIPMENT_MODEL = "";
    public static String EQUIPMENT_MAC = "";
    public static String EQUIPMENT_IMEI = "";
    public static String PHONE_IMSI = "";
    public static String PHONE_NUMBER = "";
    public static String SIM_ICCID = "";
    public static String SIM_OPERATOR = "";
    public static String NETWORK_TYPE = "";

    /** The keys that PayConfigUtil reads from the SDK's key file. */
    public static String PUBLIC_KEY = "";
    public static String PRIVATE_KEY = "";

    /**
     * Fills the game ids from the init extras and the device ids from the system, then loads the
     * keys. Returns null on success, or the error that stops init.
     */
    public static SDKError initVars(Activity activity, Bundle data) {
        context = activity;
        // A missing extra becomes "", so readers never see null from these fields.
        GAME_ID = data.getString(SDKProtocolKeys.GAME_ID, "");
        CHANNEL_ID = data.getString(SDKProtocolKeys.CHANNEL_ID, "");
        USER_ID = data.getString(SDKProtocolKeys.USER_ID, "");
        UCID = data.getString(SDKProtocolKeys.UCID, "");
        GAME_BIZ_ID = data.getString(SDKProtocolKeys.BIZ_ID, "");
        GAME_SDK_VER = data.getString(SDKProtocolKeys.GAME_SDK_VER, "");
        UTDID = data.getString(SDKProtocolKeys.UTDID, "");
        try {
            // For example, "2" gives 2, a missing extra gives "0" and so 0, and "abc" throws and
            // also gives 0.
            INTEGRATION_MODE = Integer.parseInt(data.getString(SDKProtocolKeys.INTEGRATION_MODE, "0"));
        } catch (NumberFormatException e) {
            INTEGRATION_MODE = 0;
        }
        // Only the exact lowercase string "true" turns debug mode on.
        if ("true".equals(data.getString(SDKProtocolKeys.DEBUG_MODE))) {
            debugMode = true;
        }

        EQUIPMENT_OS = Build.VERSION.RELEASE;
        EQUIPMENT_MODEL = Build.MODEL;
        NETWORK_TYPE = NetWorkInfoUtil.getSubTypeName(activity);
        // These reads stop at the first SecurityException. If getDeviceId throws, the MAC and SIM
        // operator are already set, while the IMEI, IMSI, ICCID and phone number keep their
        // earlier values.
        try {
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // orEmpty turns a null from the system into "", so these fields never hold null.
            EQUIPMENT_MAC = orEmpty(wifi.getConnectionInfo().getMacAddress());
            TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            SIM_OPERATOR = orEmpty(phone.getSimOperator());
            EQUIPMENT_IMEI = orEmpty(phone.getDeviceId());
            PHONE_IMSI = orEmpty(phone.getSubscriberId());
            SIM_ICCID = orEmpty(phone.getSimSerialNumber());
            PHONE_NUMBER = orEmpty(phone.getLine1Number());
        } catch (SecurityException e) {
            // the app may not read the phone's ids; they stay as they were
        }

        try {
            // The keys are set only through these callbacks; a key that is never reported keeps
            // its earlier value.
            PayConfigUtil.load(activity, new PayConfigUtil.LoadCallback() {
                @Override
                public void onPublicKeyLoaded(String value) {
                    PUBLIC_KEY = value;
                }

                @Override
                public void onPrivateKeyLoaded(String value) {
                    PRIVATE_KEY = value;
                }
            });
        } catch (Exception e) {
            // The game and device ids are already filled when this error is returned; only the key
            // loading failed.
            return new SDKError("加载密钥文件失败!", SDKStatus.ERROR_CODE_LOAD_SECURITY_FILE);
        }
        // null signals success to the caller.
        return null;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
