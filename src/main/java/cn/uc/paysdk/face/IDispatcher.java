package cn.uc.paysdk.face;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.listener.CallbackListener;

import java.util.HashMap;

/**
 * One module of the dynamically loaded core: it answers the commands registered for it.
 */
public interface IDispatcher {

    CallbackListener<Bundle, Bundle> getCallbackListener();

    Context getContext();

    IDispatcher getDispatcher(Commands name);

    /**
     * The map is shared. Modules put themselves in under the commands they answer, and DexLoader
     * looks them up there.
     */
    void register(Context context, String gameId, CallbackListener<Bundle, Bundle> listener,
            HashMap<Commands, IDispatcher> dispatcherMap);

    Bundle invoke(Commands command, Bundle data, Activity activity, SDKCallbackListener callbackListener);
}
