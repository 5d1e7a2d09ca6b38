/*
 * Connects the channel's pay SDK to the application's lifecycle. Of the five proxy callbacks, only
 * onProxyCreate does any work: it registers the application with SDKCore. The other callbacks are
 * left empty.
 */
package com.ixderia.sdk.ucofficial;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.cynevel.sdk.common.IApplicationListener;

import cn.uc.paysdk.SDKCore;

/**
 * The channel's application hooks: the pay SDK registers its environment when the app starts.
 */
public class UCApplicationListener implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Application pApplication, Context pContext) {
    }

    @Override
    public void onProxyCreate(Application pApplication) {
        // This registration uses the Application rather than an Activity, unlike the later initSDK
        // and pay calls in the payment plugin.
        SDKCore.registerEnvironment(pApplication);
    }

    @Override
    public void onProxyConfigurationChanged(Application pApplication, Configuration pConfig) {
    }

    @Override
    public void onProxyLowMemory(Application pApplication) {
    }

    @Override
    public void onProxyTerminate(Application pApplication) {
    }
}
