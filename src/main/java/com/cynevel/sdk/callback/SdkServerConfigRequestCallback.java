/*
 * Receives the SDK config object after the server's sdk data is merged into it.
 */
package com.cynevel.sdk.callback;

import com.cynevel.sdk.vo.VoSdkServerConfig;

/**
 * Class description: sdk服务器配置 请求回调
 */
public interface SdkServerConfigRequestCallback {

    void onCallback(VoSdkServerConfig pVoSdkServerConfig);
}
