/*
 * Holds the SDK's fixed strings and ints: server root addresses, asset-relative config file paths,
 * payment-check and login-platform keys, and plugin type codes whose hundreds digit groups the
 * kind: 1xx accounts, 2xx payment, 3xx push, 4xx share, 5xx analytics and 6xx ads.
 */
package com.cynevel.sdk.constants;

public class Constants {
	
	/**
	 * Three alternative server roots: a default, a second host and a test host. Each holds only
	 * the scheme and host, with no trailing slash.
	 */
	public static final String URL_ROOT_DEFAULT = "http://uc.sdk-host.example";
	public static final String URL_ROOT_QP = "http://uc.qp-host.example";
	public static final String URL_ROOT_TEST = "http://qpuc.sdk-host.example";
	
	/**
	 * All config paths are relative and share the ixderia/ folder, so moving one means moving
	 * all.
	 */
	public static final String PATH_SERVER_CONFIG = "ixderia/sg_server_config.json";
	/**
	 * Extensions differ: the application and plugin configs are XML, and the other three files are
	 * JSON.
	 */
	public static final String PATH_SG_APPLICATION_CONFIG = "ixderia/sg_application_config.xml";
	public static final String PATH_SG_PLUGIN_CONFIG = "ixderia/sg_plugin_config.xml";
	public static final String PATH_SG_PAY_TYPE_CONFIG = "ixderia/sg_pay_type_config.json";
	public static final String PATH_SDK_PARAMS = "ixderia/sg_sdk_params.json";
    
    /**
     * Key names for checking a payment's product id, price and game order id.
     */
    public static final String CHECK_PAY_PRODUCTID = "check_productid";
    public static final String CHECK_PAY_PRICE = "check_price";
    public static final String CHECK_PAY_GAME_ORDERID = "check_game_orderid";
    /**
     * Key under which the login platform is stored, with the two platform values defined below.
     */
    public static final String LOGIN_PLATFORM_KEY = "loginPlatform";
	public static final String LOGIN_PLATFORM_WX = "wx";
	public static final String LOGIN_PLATFORM_QQ = "qq";

	///////////////////////////////////////////////////////
	/*							 						 */
	/*							 						 */ 
	/*					Plugin TYPE    					 */
	/*							 						 */
	/*							 						 */
	///////////////////////////////////////////////////////
	/**
	 * 第三方渠道账号系统
	 **/
	public static final int PLUGIN_TYPE_CHANNEL_USER = 101;
	/**
	 * 短信账号体系
	 **/
	public static final int PLUGIN_TYPE_SMS_USER = 102;
	/**
	 * 第三方渠道支付
	 **/
	public static final int PLUGIN_TYPE_CHANNEL_PAY = 201;
	/**
	 * 短信支付
	 **/
	public static final int PLUGIN_TYPE_SMS_PAY = 202;
	/**
	 * 计费宝支付
	 **/
	public static final int PLUGIN_TYPE_SNOW_PAY = 203;
	/**
	 * 推送
	 **/
	public static final int PLUGIN_TYPE_PUSH = 301;
	/**
	 * 分享
	 **/
	public static final int PLUGIN_TYPE_SHARE = 401;
	/**
	 * 数据统计
	 **/
	public static final int PLUGIN_TYPE_ANALYTICS = 501;
	/**
	 * 广告
	 **/
	public static final int PLUGIN_TYPE_ADS = 601;


	///////////////////////////////////////////////////////
	/*							 						 */
	/*							 						 */ 
	/*******************	Plugin TYPE End	 **************/
	/*							 						 */
	/*							 						 */
	///////////////////////////////////////////////////////
	
}
