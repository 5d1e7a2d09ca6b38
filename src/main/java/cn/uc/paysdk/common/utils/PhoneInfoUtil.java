package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoUtil {

    /** The SIM's operator as MCC+MNC, such as "46000", or "" without a SIM. */
    public static String getOperator(Context context) {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = phone.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other operator. */
    public static int getOperatorByMnc(String operator) {
        switch (operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
