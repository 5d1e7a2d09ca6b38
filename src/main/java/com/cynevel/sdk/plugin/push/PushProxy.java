/*
 * Singleton that asks PluginFactory for the push plugin and initialises it when the factory
 * returns one; otherwise init does nothing.
 */
package com.cynevel.sdk.plugin.push;

import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.plugin.PluginFactory;

public class PushProxy {
	public static PushProxy mPushProxy = new PushProxy();

	private PushProxy() {
	}

	public static PushProxy getInstance() {
		return mPushProxy;
	}

	public void init() {
		IPushPlugin pushPlugin = (IPushPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_PUSH);
		if (null != pushPlugin) {
			pushPlugin.init();
		}
	}
}
