package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfoUtil {

    /** The SIM's operator as MCC+MNC, such as "46000", or "" without a SIM. */
    public static String getOperator(Context context) {
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An absent SIM gives "" rather than null.
        String operator = phone.getSimOperator();
        return operator == null ? "" : operator;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any other operator. */
    public static int getOperatorByMnc(String operator) {
        // Matches the full MCC+MNC string. Null or an unlisted code falls through to 0.
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)
                || "46008".equals(operator)) {
            return 1;
        }
        if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
            return 2;
        }
        if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
            return 3;
        }
        return 0;
    }
}
