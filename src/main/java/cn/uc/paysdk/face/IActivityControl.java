package cn.uc.paysdk.face;

import android.os.Bundle;

import cn.uc.paysdk.face.listener.CallbackListener;

/**
 * An activity that hosts a core screen: the core listens to its lifecycle (ActivityEvents codes).
 */
public interface IActivityControl {

    /**
     * The listener gets each lifecycle event code with its Bundle and answers with a Boolean.
     */
    void setListener(CallbackListener<Boolean, Bundle> listener);
}
