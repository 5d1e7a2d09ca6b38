/*
 * Collects the request parameter names for device, app, user and event data, and chooses the init
 * and upload endpoints. Both URL getters check SGAgent.isQP on every call, returning the qp pair
 * when it is true and the default pair otherwise. Nothing is cached, so changing the flag changes
 * the endpoint of later requests.
 */
package com.ixderia.analytics.constants;

import com.ixderia.analytics.SGAgent;

public class NetConstants {
	
	
	
////////////////////////////////////分析接口/////////////////////////////////////////
	public static final String PARAM_AUIT = "auit";							//unique auit,服务器每次认证得到的唯一id
	
	//用于认证登录的参数
	public static final String PARAM_TIMESTAMP = "time";				//当前时间戳
	public static final String PARAM_SIGN = "sign";					//签名
	public static final String PARAM_IXDERIA_APPKEY = "appkey";		//APPKEY
	public static final String PARAM_IXDERIA_CHANNEL = "channel";		//游戏渠道
	public static final String PARAM_UTDID = "utdid";
	public static final String PARAM_IMEI = "imei";						// 设备的im信息	
	public static final String PARAM_ICCID = "iccid";					// 设备的im信息	
	public static final String PARAM_IMSI = "imsi";						// 设备的im信息	
	public static final String PARAM_MAC = "mac";						// 设备的mac地址	
	public static final String PARAM_MANUFACTURER = "manufacturer";		// 设备的生产商
	public static final String PARAM_PHONE_PLATFORM = "platform";		//客户端类型
	public static final String PARAM_MOBILE = "mobile";					//手机型号
	public static final String PARAM_OS_VERSION = "os_version";			//手机系统版本号
	public static final String PARAM_PHONE_MODEL = "phone_model";	//手机型号
	public static final String PARAM_NETWORK_TYPE = "net_type";			//网络类型
	public static final String PARAM_SIM_CARD_TYPE = "sim_card_type";			//sim卡类型
	public static final String PARAM_SCREEN = "screen";					//屏幕尺寸
	
	public static final String PARAM_APP_VERSION = "app_version";
	public static final String PARAM_APP_VERSION_CODE = "app_versioncode";
	public static final String PARAM_PACKAGE_NAME = "package_name";
	public static final String PARAM_APP_NAME = "app_name";
	
	public static final String PARAM_SDK_VERSION = "sdk_version";

	/**
	 * 返回手机指纹以代值每台手机标识
	 */
	public static final String PARAM_PHONE_TOKEN = "phone_token";
	/**
	 * 返回应用指纹以代值相同key，pkg相同的应用
	 */
	public static final String PARAM_APP_TOKEN = "app_token";



	//玩家信息
	public static final String PARAM_SERVERUSERID_DATA = "user_id";//传游戏中的id
	public static final String PARAM_MAINUSERID_DATA = "m_user_id";//传游戏中选的主id
    /**
     * Player attribute keys that sit alongside the two user id keys above.
     */
    public static final String PARAM_USER_LEVEL_DATA = "level";
	public static final String PARAM_USER_SERVER_DATA = "server";
	public static final String PARAM_USER_GENDER_DATA = "gender";
	public static final String PARAM_USER_COIN_DATA = "coin";
	public static final String PARAM_USER_MONEY_DATA = "money";
	public static final String PARAM_USER_SCORE_DATA = "score";
	
	//玩家每次提交的操作，如游戏行为的开始/结束，游戏关卡的开始/结束、付费开始/结束
	
	public static final String PARAM_EVENT = "event";
	/**
	 * Keys for the name, value, properties and unique id of a single event entry.
	 */
	public static final String PARAM_EVENT_NAME = "name";
	public static final String PARAM_EVENT_VALUE = "value";
	public static final String PARAM_EVENT_PROPERTIES = "properties";
	public static final String PARAM_EVENT_UNIQUE_ID = "unique_id";

	
	
//////////////////end//////////////////////////////////////////////////

	public static final String PARAM_PHONE_DATA = "phone_data";
	public static final String PARAM_APP_DATA = "app_data";
	public static final String PARAM_USER_DATA = "user_data";

	/*接口的地址*/
	private static final String URL_INIT = "http://stats.example/game_sdk3.0/init";
	private static final String URL_UPLOAD = "http://stats.example/game_sdk3.0/upload";
	/**
	 * The qp endpoints are used only while SGAgent.isQP() returns true.
	 */
	private static final String URL_INIT_QP = "http://stats-qp.example/game_sdk3.0/init";
	private static final String URL_UPLOAD_QP = "http://stats-qp.example/game_sdk3.0/upload";

	/**
	 * Example: after SGAgent.setQP(true) this returns the qp init endpoint; with the default false
	 * it returns the standard one.
	 */
	public static String getUrlInit() {
		if (SGAgent.isQP()){
			return URL_INIT_QP;
		}
		return URL_INIT;
	}

	/**
	 * Uses the same isQP check as getUrlInit, so init and upload share a server pair as long as
	 * the flag does not change between the two calls.
	 */
	public static String getUrlUpload() {
		if (SGAgent.isQP()) {
			return URL_UPLOAD_QP;
		}
		return URL_UPLOAD;
	}


}
