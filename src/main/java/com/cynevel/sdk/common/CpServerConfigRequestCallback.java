/*
 * Receives the cp part of a successful server config response.
 */
package com.cynevel.sdk.common;

import com.cynevel.sdk.utils.json.KJSONObject;

/**
 * Class description: cp服务器配置 请求回调
 */
public interface CpServerConfigRequestCallback {

    void onCallback(KJSONObject pCpServerDataJSON);
}
