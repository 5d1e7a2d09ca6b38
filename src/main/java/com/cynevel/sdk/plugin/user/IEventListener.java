package com.cynevel.sdk.plugin.user;

/**
 * 事件监听
 */

public interface IEventListener {
    //切换账号发起的消息
    void onShowSwitchLoginDialog();
}
