/*
 * Plugin contract for push services; it adds a single init call to IPlugin.
 */
package com.cynevel.sdk.plugin.push;

import com.cynevel.sdk.plugin.IPlugin;

public interface IPushPlugin extends IPlugin {

    /**
     * 初始化推送功能
     */
    void init();
}
