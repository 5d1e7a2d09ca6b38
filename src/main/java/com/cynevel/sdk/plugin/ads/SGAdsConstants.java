/*
 * Shared Bundle keys and callback type codes for ad events.
 */
package com.cynevel.sdk.plugin.ads;

public class SGAdsConstants {

    /**
     * Senders and readers must both use these constants, because the key text is matched exactly.
     */
    public static final String KEY_ADS_SENCESNAME = "adsSencesNameKey";
    public static final String KEY_ADS_TYPE = "adsTypeKey";
    public static final String KEY_ADS_PLATFORMID = "adsPlatformKey";

    // 激励奖励回调
    public static final int CALLBACK_TYPE_INCENTIVED = 1;
    // 广告展示失败回调
    public static final int CALLBACK_TYPE_AD_FAILED = 2;
    // 广告展示成功回调
    public static final int CALLBACK_TYPE_AD_SUCCESS = 3;
}
