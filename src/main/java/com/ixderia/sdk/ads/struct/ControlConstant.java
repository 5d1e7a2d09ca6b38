/*
 * Holds a single public, non-final static string that any caller can reassign.
 */
package com.ixderia.sdk.ads.struct;

public class ControlConstant {
    
    /**
     * 是否报SDK的时间
     */
    public static String IS_REPORT_SDK_DATE = "is_report_sdkdate";

}
