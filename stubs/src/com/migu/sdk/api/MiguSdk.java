/*
 * Stand-in for the MiGu platform SDK, which is not in this repository. The billing SDK's start
 * page asks it for the platform id that picks the page's theme; the id is the SIM's operator
 * (MCC+MNC), or "default" without a SIM.
 */
package com.migu.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class MiguSdk {

    private final String platformId;

    private MiguSdk(String platformId) {
        this.platformId = platformId;
    }

    public static MiguSdk initializeApp(Activity activity) {
        String operator = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        return new MiguSdk(TextUtils.isEmpty(operator) ? "default" : operator);
    }

    public String getPlatformid() {
        return platformId;
    }
}
