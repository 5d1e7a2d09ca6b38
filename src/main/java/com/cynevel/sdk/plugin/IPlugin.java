package com.cynevel.sdk.plugin;

/**
 * 插件基类
 */
public interface IPlugin {

    /**
     * 判断方法是否被支持
     * @param methodName
     * @return
     */
    boolean isSupportMethod(String methodName);
}
