/*
 * Adds the server verification result to the payment success and failure callbacks.
 */
package com.cynevel.sdk.plugin.pay;

public interface IPaySuperCallBack extends IPayCallBack {
	//服务器校验是否充值成功的结果处理
	public abstract void onServerCheckFinish(boolean isSucc, int code, String msg, OrderInfos orderInfos);
}
