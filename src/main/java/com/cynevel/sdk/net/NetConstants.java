/*
 * Holds the endpoint addresses and signing key for the SDK's network calls, and chooses between
 * two server hosts at call time. Each getter asks the SGProxy singleton for its isQP flag on every
 * call and caches nothing, so a change to that flag affects every later request.
 */
package com.cynevel.sdk.net;

import com.cynevel.sdk.SGProxy;

public class NetConstants {

    /**
     * 校验充值状态地址
     **/
    private static final String URL_PAY_CHECK = "http://uc.main-server.example/api.php?s=pay/ordercheck";
    /**
     * Same path on the alternate host, returned by getUrlPayCheck when isQP is true.
     */
    private static final String URL_PAY_CHECK_QP = "http://uc.alt-server.example/api.php?s=pay/ordercheck";

    /**
     * 校验密钥
     **/
    public static final String SING_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * IP接口地址
     **/
    public static final String URL_IP_TAOBAO = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";

    /**
     * 初始配置(开关)接口
     **/
    private static final String URL_INIT_SERVER_CONFIG = "http://uc.main-server.example/api.php?s=sms/getConfig3";
    private static final String URL_INIT_SERVER_CONFIG_QP = "http://uc.alt-server.example/api.php?s=sms/getConfig3";


    public static boolean isQP() {
        return SGProxy.getInstance().isQP();
    }

    public static String getUrlInitServerConfig() {
        if (isQP()) {
            return URL_INIT_SERVER_CONFIG_QP;
        } else {
            return URL_INIT_SERVER_CONFIG;
        }
    }

    public static String getUrlPayCheck() {
        if (isQP()) {
            return URL_PAY_CHECK_QP;
        } else {
            return URL_PAY_CHECK;
        }
    }
}
