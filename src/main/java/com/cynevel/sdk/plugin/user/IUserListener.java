package com.cynevel.sdk.plugin.user;

import java.util.Map;

/**
 *  常见状态回调监听
 */

public interface IUserListener {
    //登录成功
    void onLoginSuccess(UserInfos sessionInfos, Map<String,String> paramsMap);
    //登录失败
    void onLoginFail(int resultCode, String msg, Map<String,String> paramsMap);
    //退出登录
    void onLogout(boolean isSwitchAccount);
}
