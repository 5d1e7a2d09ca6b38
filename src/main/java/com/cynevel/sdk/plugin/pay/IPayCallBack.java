package com.cynevel.sdk.plugin.pay;

/**
 * 支付回调结果接口
 */
public interface IPayCallBack {

    /**
     * 此方法在调用sdk支付成功后回调
     * @param params 用户支付的商品信息
     * @param paycode 支付成功
     * @param resultInfo 结果信息
     **/
    abstract void onSuccess(int paycode, String resultInfo, PayParams params);

    /**
     * 此方法在调用支付失败后回调
     * @param params 用户支付的商品信息
     * @param errcode 错误码
     * @param resultInfo 错误描述
     */
    abstract void onFail(int errcode, String resultInfo, PayParams params);
}
