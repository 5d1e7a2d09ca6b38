/*
 * Gives IPayPlugin implementations do-nothing defaults: getCustomData returns null, and pay and
 * checkUnknownPay have empty bodies, so they never call their callbacks.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.Activity;

import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;

public abstract class PayPluginAdapter implements IPayPlugin {
    @Override
    public DataBundle getCustomData() {
        return null;
    }

    @Override
    public void pay(Activity pActivity, PayParams pPayParams, IPayCallBack pPayCallBack) {

    }

    @Override
    public void checkUnknownPay(DataBundle extraData, ISDKCallBack sdkCallBack) {

    }
}
