package com.cynevel.sdk.common;

/**
 * Class description: SDK回调接口
 */
public interface ISDKCallBack {
    /**
     * SDK回调
     * @param bundle
     */
    void onCallBack(DataBundle bundle);
}
