/*
 * Reads telephony state to tell whether a SIM is ready and to name its operator as "chinamobile",
 * "chinaunicom", "chinatele" or "unknown". getOperator matches prefixes of the subscriber id,
 * while getOperatorType takes the id's first five characters, or the SIM operator code when no id
 * is readable, and switches on them as a number. Both return "unknown" on no match or on any
 * exception.
 */
package com.cynevel.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 运营商相关工具类
 */
public class OperatorUtils {

    /**
     * These match the strings the methods return, so results can be compared with them.
     */
    public static final String OPERATOR_MOBILE = "chinamobile";
    public static final String OPERATOR_UNICOM = "chinaunicom";
    public static final String OPERATOR_TELECOM = "chinatele";

    /**
     * 检测SIM卡状态
     * @param  context 上下文
     * @return true:检测到SIM卡, false:未检测到SIM卡
     */
    public static boolean isSimCardReady(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any state other than ready, and any exception such as a null service, gives false.
            switch (telephonyManager.getSimState()) {
                case TelephonyManager.SIM_STATE_READY:
                    return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static String getOperator(Context context) {

        String operator = "unknown";

        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            String IMSI = telephonyManager.getSubscriberId();
            // A null id, a prefix in none of the lists, or a thrown exception all leave "unknown".
            if (IMSI == null) {
                operator = "unknown";
            }else
            if ((IMSI.startsWith("46000")) || (IMSI.startsWith("46002")) || (IMSI.startsWith("46007")) || (IMSI.startsWith("46008")) || (IMSI.startsWith("46010")) || (IMSI.startsWith("46020")))
            {
                // This list also holds 46010, which getOperatorType's switch maps to "unknown".
                operator = "chinamobile";
            } else if ((IMSI.startsWith("46001")) || (IMSI.startsWith("46006")) || (IMSI.startsWith("46009")))
            {
                operator = "chinaunicom";
            } else if ((IMSI.startsWith("46003")) || (IMSI.startsWith("46005")) || (IMSI.startsWith("46011")))
            {
                operator = "chinatele";
            }
        } catch (Exception e) {
        }
        return operator;
    }

    /**
     * 查询SIM运营商类型
     *
     * @param pContext
     * @return
     */
    public static String getOperatorType(Context pContext) {
        String result = "unknown";

        try {
            TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);

            String imsi = null;
            try {
                imsi = telephonyManager.getSubscriberId();
            } catch (SecurityException e) {
                // the IMSI may not be readable; the SIM operator below answers instead
            }
            String imsiProvider = "";
            if (TextUtils.isEmpty(imsi)) {
                imsiProvider = telephonyManager.getSimOperator();
            } else {
                // Only the first five characters count, e.g. an id beginning "46001" becomes 46001
                // and yields "chinaunicom"; an id shorter than five characters throws and is
                // caught below, leaving "unknown".
                imsiProvider = imsi.substring(0, 5);
            }

            if (!TextUtils.isEmpty(imsiProvider)) {
                // A non-numeric code makes Integer.valueOf throw NumberFormatException, which the
                // outer catch handles, so the result stays "unknown".
                switch (Integer.valueOf(imsiProvider)) {
                    case 46000:
                    case 46002:
                    case 46007:
                    case 46008:
                    case 46020:
                        //中国移动
                        result = "chinamobile";
                        break;
                    case 46001:
                    case 46006:
                    case 46009:
                        //中国联通
                        result = "chinaunicom";
                        break;

                    case 46003:
                    case 46005:
                    case 46011:
                        //中国电信
                        result = "chinatele";
                        break;

                    default:
                        break;
                }
            }
        } catch (Exception pE) {
            pE.printStackTrace();

        }
        return result;
    }
}
