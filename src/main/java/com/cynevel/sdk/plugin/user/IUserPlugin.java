package com.cynevel.sdk.plugin.user;

import android.app.Activity;

import com.cynevel.sdk.plugin.IPlugin;

import java.util.Map;

/**
 *   用户相关操作
 */

public interface IUserPlugin extends IPlugin{


    //登陆SDK
    void login(Activity pActivity, Map<String, String> customParams);

    //切换账号
    void switchLogin(Activity pActivity,Map<String, String> customParams);

    //注销
    void logout(Activity pActivity);

    //退出游戏
    void exit(Activity pActivity ,Map<String, String> customParams, IExitListener pExitListener);

    // 显示更多游戏界面
    void moreGame(Activity pActivity);

    //暂停游戏
    void pauseGame(Activity activity);

    //提交角色相关的扩展数据
    void submitExtraData(UserExtraData pExtraData);

}
