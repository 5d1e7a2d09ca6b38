package com.cynevel.sdk.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Class description: 对应Application的生命周期方法
 */
public interface IApplicationListener {

    /**
     * Application#attachBaseContext(Context)
     *
     * @param pApplication
     * @param pContext
     */
    void onProxyAttachBaseContext(Application pApplication, Context pContext);

    /**
     * Application#onCreate()
     */
    void onProxyCreate(Application pApplication);

    /**
     * Application.onConfigurationChanged().
     */
    void onProxyConfigurationChanged(Application pApplication, Configuration pConfig);

    /**
     * Application.onLowMemory().
     */
    void onProxyLowMemory(Application pApplication);

    /**
     * Application.onTerminate()
     */
    void onProxyTerminate(Application pApplication);
}
