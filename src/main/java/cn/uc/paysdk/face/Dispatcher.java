/*
 * Abstract base for dispatchers. register stores an application context, a Bundle-based callback
 * listener and a map from each command to another dispatcher, and the getters hand these back;
 * they return null until register has run. Subclasses implement invoke to carry out one command.
 */
package cn.uc.paysdk.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.HashMap;

public abstract class Dispatcher implements IDispatcher {
    protected CallbackListener<Bundle, Bundle> listener = null;

    protected Context context = null;

    protected HashMap<Commands, IDispatcher> dispatcherMap = null;

    @Override
    public CallbackListener<Bundle, Bundle> getCallbackListener() {
        return this.listener;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public IDispatcher getDispatcher(Commands name) {
        // Returns null both when no map is registered and when the command has no entry in it.
        if (this.dispatcherMap == null || !this.dispatcherMap.containsKey(name)) {
            return null;
        }
        return this.dispatcherMap.get(name);
    }

    @Override
    public void register(Context context, String gameId, CallbackListener<Bundle, Bundle> listener, HashMap<Commands, IDispatcher> dispatcherMap) {
        // The field holds the application-wide context rather than whatever context the caller
        // passed in.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.dispatcherMap = dispatcherMap;
    }

    @Override
    public abstract Bundle invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener callbackListener);

}
