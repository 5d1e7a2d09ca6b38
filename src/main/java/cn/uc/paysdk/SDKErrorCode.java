/*
 * Defines integer codes from 5000 upward that SDKCore passes to SDKLog to tag warnings and errors.
 * Prefixes group them into core, dynamic-loading and upgrade failures.
 */
package cn.uc.paysdk;

/**
 * SDK内部错误码定义
 */
public interface SDKErrorCode {

	static final int SDKCORE_CAN_NOT_FIND_SINGLETON_ENTRY_METHOD = 5000;

	static final int SDKCORE_FAILED_TO_INIT_SINGLETON = 5001;

	static final int SDKCORE_CAN_NOT_FIND_METHOD_initSDK = 5002;

	static final int SDKCORE_FAILED_TO_CALL_registerEnvironment = 5003;

	static final int SDKCORE_FAILED_TO_LOAD_NJ_SO = 5004;

	static final int SDKCORE_FAILED_TO_LOAD_KEY_FILE = 5005;

	static final int SDKCORE_FAILED_TO_LOAD_KEYS = 5006;

	/**
	 * Logged when the loader has a creator but no CheckAndDownload dispatcher; init then goes on
	 * without the upgrade check.
	 */
	static final int SDKCORE_FAILED_TO_OBTAIN_UPGRADE_MODULE = 5007;

	/**
	 * Logged when the loader has no creator; init then stops with an error.
	 */
	static final int SDKCORE_FAILED_TO_LOAD_UPGRADE_MODULE = 5008;

	/**
	 * Logged together with the text returned by the required-key check.
	 */
	static final int SDKCORE_INVALID_PARAM = 5009;

	static final int SDKCORE_NOT_INIT_OR_DYNAMIC_LOAD_FAILED = 5011;

	static final int SDKCORE_CAN_NOT_FIND_INIT_METHOD = 5012;

	static final int SDKCORE_FAILED_TO_INIT_SDK = 5013;

	static final int DEX_LOAD_LACK_OF_ENTRY_XML = 5014;

	static final int DEX_LOAD_PARSE_ENTRY_XML = 5015;

	static final int DEX_LOAD_READ_ENTRY_XML = 5016;

	static final int DEX_LOAD_RELEASE_ENTRY_XML = 5017;

	static final int DEX_LOAD_CAN_NOT_FIND_JAR = 5018;

	static final int DEX_LOAD_NOT_ENOUGH_MEMORY = 5019;

	static final int DEX_LOAD_CAN_NOT_FIND_ENTRY_CLASS = 5021;

	static final int DEX_LOAD_FAILED_TO_CREATE_ENTRY_CLASS_INSTANCE = 5022;

	static final int DEX_LOAD_FAILED_TO_CREATE_ENTRY_CLASS_INSTANCE_NO_REASON = 5023;

	static final int DEX_LOAD_CAN_NOT_FIND_METHOD_getInstance = 5024;

	static final int DEX_LOAD_REACH_MAX_LOAD_COUNT = 5025;

	static final int UPGRADE_CTRL_FAILED_TO_CHECK_UPGRADE = 5026;

	static final int UPGRADE_CTRL_FAILED_TO_PARSE_XML = 5027;
}
