/*
 * Defines integer result codes for network, init, login and payment outcomes, grouped by hundreds
 * digit (1xx init and network, 2xx login, 3xx payment), plus a lookup from code to a Chinese
 * message text. The map is filled once when the class loads and is only read afterwards through
 * getMessage.
 */
package com.cynevel.sdk.constants;

import java.util.HashMap;

public class ResultCode {
	/**
	 * 没有网络连接
	 * */
	public static final int CODE_NO_NETWORK = 101;
	/**
	 * 网络连接错误
	 * */
	public static final int CODE_NET_ERROR = 102;
	/**
	 * 初始化成功
	 * */
	public static final int CODE_INIT_SUCCESS = 103;
	/**
	 * 初始化失败
	 * */
	public static final int CODE_INIT_FAIL = 104;
	/**
	 * 未初始化
	 * */
	public static final int CODE_UNINIT = 105;
	
	/**
	 * 登录成功
	 * */
	public static final int CODE_LOGIN_SUCCESS = 201;
	/**
	 * 登录失败
	 * */
	public static final int CODE_LOGIN_FAIL = 202;
	/**
	 * 登录超时
	 * */
	public static final int CODE_LOGIN_TIMEOUT = 203;
	/**
	 * 登录取消
	 * */
	public static final int CODE_LOGIN_CANCEL= 204;	
	
	/**
	 * 支付成功
	 * */
	public static final int CODE_PAY_SUCCESS = 301;
	/**
	 * 支付失败
	 * */
	public static final int CODE_PAY_FAIL = 302;
	/**
	 * 支付取消
	 * */
	public static final int CODE_PAY_CANCEL = 303;
	/**
	 * 参数错误
	 * */
	public static final int CODE_PAY_PARAM_ERROR = 304;
	/**
	 * 支付请求超时
	 * */
	public static final int CODE_PAY_TIMEOUT = 305;
	/**
	 * 没有合适的短代计费方式
	 * */
	public static final int CODE_PAY_NOSMS_PAYTYPE = 306;
	/**
	 * 此计费点没有SnowPay支付
	 * */
	public static final int CODE_PAY_NOSNOW_PAYTYPE = 307;
	
	
	
	/**
	 * 支付结果检查超时时间
	 * */
	public static final int PAY_CHECK_TIMEOUT = 4000;
	
	/**
	 * Keyed by autoboxed code values. PAY_CHECK_TIMEOUT is not a result code and has no entry.
	 */
	private static final HashMap<Integer, String> CODE_MSG_MAP = new HashMap<Integer, String>();
	
	static {
		CODE_MSG_MAP.put(CODE_NO_NETWORK, "没有网络连接");
		CODE_MSG_MAP.put(CODE_NET_ERROR, "网络连接错误");
		CODE_MSG_MAP.put(CODE_INIT_SUCCESS, "初始化成功");
		CODE_MSG_MAP.put(CODE_INIT_FAIL, "初始化失败");
		CODE_MSG_MAP.put(CODE_UNINIT, "没有初始化");
		CODE_MSG_MAP.put(CODE_LOGIN_SUCCESS, "登录成功");
		CODE_MSG_MAP.put(CODE_LOGIN_FAIL, "登录失败");
		CODE_MSG_MAP.put(CODE_LOGIN_TIMEOUT, "登录超时");
		CODE_MSG_MAP.put(CODE_LOGIN_CANCEL, "登录取消");
		CODE_MSG_MAP.put(CODE_PAY_SUCCESS, "支付成功");
		CODE_MSG_MAP.put(CODE_PAY_FAIL, "支付失败");
		CODE_MSG_MAP.put(CODE_PAY_CANCEL, "支付取消");
		CODE_MSG_MAP.put(CODE_PAY_PARAM_ERROR, "参数错误");
		CODE_MSG_MAP.put(CODE_PAY_TIMEOUT, "支付请求超时");
		CODE_MSG_MAP.put(CODE_PAY_NOSMS_PAYTYPE, "没有合适的短代计费方式");
		CODE_MSG_MAP.put(CODE_PAY_NOSNOW_PAYTYPE, "此计费点没有SnowPay支付");
	}
	
	/**
	 * Looks the code up in the map. For example, 302 yields the payment-failure text, while 4000
	 * or any other unlisted value falls through to the unknown-error text, so the result is never
	 * null.
	 */
	public static final String getMessage(int code) {
		String msg = CODE_MSG_MAP.get(code);
		if (msg == null) {
			msg = "未知错误";
		}
		return msg;
	}
	
}
