/*
 * Registers the device with the push service when the SDK calls init. The stored phone token
 * serves as the device id, and the token the service returns is only logged.
 */
package com.ixderia.sdk.push;

import android.content.Context;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.plugin.push.IPushPlugin;
import com.cynevel.sdk.utils.SGDebug;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

/**
 * Push (plugin type 301): registers this device with the push service.
 */
public class SGPushPlugin implements IPushPlugin {

    @Override
    public boolean isSupportMethod(String methodName) {
        return "init".equals(methodName);
    }

    @Override
    public void init() {
        // init relies on SGProxy already holding the activity, which is the context for reading
        // the phone token and for registering.
        Context context = SGProxy.getInstance().getActivity();
        PushService.register(context, DeviceUtil.getPhoneToken(context), new PushService.RegisterCallback() {
            @Override
            public void onRegistered(String token) {
                SGDebug.i("SGPushPlugin", "push token " + token);
            }
        });
    }
}
