/*
 * Contract for a payment plugin. It starts a payment whose outcome comes back through
 * IPayCallBack, reports its own type and custom data, and inherits IPlugin's per-method support
 * check.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.Activity;

import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;
import com.cynevel.sdk.plugin.IPlugin;

/**
 * 支付插件
 */
public interface IPayPlugin extends IPlugin {

	public abstract void pay(Activity context, PayParams params, IPayCallBack payCallBack);
	
	/**
	 * 检测未知支付
	 * @param params
	 * @param listener
	 */
	public abstract void checkUnknownPay(DataBundle params, ISDKCallBack listener);
	
	/**
	 * 获取插件的自定义数据
	 * @return
	 */
	public abstract DataBundle getCustomData();
	
	/**
	 * 获取支付插件类型
	 * @return
	 */
	public int getPayPluginType();
}
