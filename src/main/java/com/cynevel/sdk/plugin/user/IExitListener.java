/*
 * Callback through which an exit flow hands its parameter map onward.
 */
package com.cynevel.sdk.plugin.user;

import java.util.Map;

/**
 *  退出监听
 */

public interface IExitListener {
    void onExit(Map<String, String> paramsMap);
}
