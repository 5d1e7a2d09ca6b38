package com.ixderia.sgsdkproject.sgtool;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cynevel.sdk.common.DataConfigLoader;
import com.cynevel.utdid2.android.utils.PhoneInfoUtils;
import com.qq.e.comm.util.Md5Util;

import cn.uc.paysdk.common.utils.PackageUtil;
import cn.uc.paysdk.common.utils.SIMCardInfoUtil;

/**
 * Device and app values read through Android's APIs. The two tokens are kept in one preference
 * file, so they stay the same across calls and launches.
 */
public class DeviceUtil {

	private static final String SHARED_NAME = "SGDevice";
	private static final String SHARED_KEY_PHONE_TOKEN = "phone_token";

	/**
	 * A meta-data value such as true or 123 arrives typed, so its string form is returned; null
	 * when the key is absent.
	 */
	public static String getAppMetaData(Context context, String key) {
		Object value = DataConfigLoader.getInstance().getManifestMetaData(context).get(key);
		return value == null ? null : String.valueOf(value);
	}

	public static String getUmengChannel(Context context) {
		return getAppMetaData(context, "UMENG_CHANNEL");
	}

	public static String getAppKey(Context context) {
		return getAppMetaData(context, "SG_APPKEY");
	}

	public static String getChannel(Context context) {
		return getAppMetaData(context, "SG_CHANNEL");
	}

	/**
	 * The same app key and package give the same token.
	 */
	public static String getAppToken(Context context) {
		// Computed on each call and not stored; key "k1" and package "com.a" hash "k1#com.a", a
		// null key gives "null#com.a".
		return Md5Util.encode(getAppKey(context) + "#" + context.getPackageName());
	}

	/**
	 * Made once from the Android id, or from a unique id where there is none, then stored.
	 */
	public static String getPhoneToken(Context context) {
		// An empty stored value counts as none, so the token is made once and then read back on
		// later calls.
		String token = SharedPreferencesUtil.getString(context, SHARED_NAME, SHARED_KEY_PHONE_TOKEN, "");
		if (TextUtils.isEmpty(token)) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Hashed, so callers never see the raw id.
			token = Md5Util.encode(TextUtils.isEmpty(androidId) ? PhoneInfoUtils.getUniqueID() : androidId);
			SharedPreferencesUtil.editString(context, SHARED_NAME, SHARED_KEY_PHONE_TOKEN, token);
		}
		return token;
	}

	public static String getIMEI(Context context) {
		return PhoneInfoUtils.getImei(context);
	}

	public static String getImsi(Context context) {
		return PhoneInfoUtils.getImsi(context);
	}

	/**
	 * "" when there is no SIM serial or the app may not read it; request bodies take no null.
	 */
	public static String getICCID(Context context) {
		try {
			String iccid = SIMCardInfoUtil.getSN(context);
			return iccid == null ? "" : iccid;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getNativePhoneNumber(Context context) {
		return SIMCardInfoUtil.getNativePhoneNumber(context);
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersionName(Context context) {
		return PackageUtil.getPackageVersionName(context, context.getPackageName());
	}

	public static String getNetworkClass(Context context) {
		return UNetworkUtils.getNetworkModel(context);
	}

	public static boolean isNetWorkConnected(Context context) {
		return UNetworkUtils.isNetworkAvailable(context);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Width then height, in pixels.
	 */
	public static int[] getScreenDispaly(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] {metrics.widthPixels, metrics.heightPixels};
	}
}
