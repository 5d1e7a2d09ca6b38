/*
 * Queries TelephonyManager for SIM presence, readiness, serial number and line-1 phone number.
 * Only the phone number is cached, in a static field shared by all callers.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * sim卡信息读取工具类
 * 
 */
public class SIMCardInfoUtil {
	private static String providersName;
	private static String phoneNum;

	/**
	 * 判断手机制定位置是否存在SIM卡
	 */
	public static boolean isSimExist(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		// Every state other than SIM_STATE_ABSENT counts as present, including unknown or
		// PIN-locked states.
		boolean result = true;
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false;
			break;
		}
		return result;
	}
    
    /**
     * 判断手机sim卡是否能用
     */
    public static boolean isSimWorking(Context context) {
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	int simState = telephonyManager.getSimState();
    	// Any state other than SIM_STATE_READY, such as PIN required, yields false.
    	boolean result = false;
    	switch (simState) {
    	case TelephonyManager.SIM_STATE_READY://SIM卡可用
    		result = true;
    		break;
    	}
    	return result;
    }

    /**
     * 获取手机本机号码,从sim卡中获取
     */
    public static String getNativePhoneNumber(Context context) {
    	// Queries only while nothing is cached. A null result is not remembered, so later calls
    	// retry, and a null context just returns the cached value, which may be null.
    	if (context != null && phoneNum == null) {
    		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    		phoneNum = telephonyManager.getLine1Number();
    	}
    	return  phoneNum;
    }
    
    /**
     * SIM卡序列号
     */
    public static String getSN(Context context) {
    	TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    	return telephonyManager.getSimSerialNumber();
    }
}
