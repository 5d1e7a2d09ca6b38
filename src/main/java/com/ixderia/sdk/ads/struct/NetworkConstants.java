/*
 * Keeps URLs, a one-character key and a version string as static final compile-time constants.
 * Readers inline these values, so changing one means recompiling every class that uses it.
 */
package com.ixderia.sdk.ads.struct;

public class NetworkConstants {

	/* 广告开关 */
	public static final String ADS_CONTROL_URL = "http://api.adsdk.example/api.php?s=/index/adsControl2";

	/* 广告统计 */
	public static final String ADS_ADV_ANALYSIS_URL = "http://api.adsdk.example/api.php?s=Source/advAnalysis";
	//统计上传加密秘钥
	public static final String ADS_ADV_XOR_KEY = "2";
	
	//获取手机的国家IP
	public static final String URL_IP_TAOBAO="http://ip.taobao.com/service/getIpInfo.php?ip=myip";

	/* 广告SDK版本号 */
	public static final String SDK_VERSION_NUM = "3.0";
}
