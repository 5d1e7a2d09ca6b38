/*
 * Sends an SMS billing payment through the billing core's doBilling call and turns its single
 * result callback into the SDK's pay callbacks. The PayParams object is tagged "sms", carries the
 * order id the billing core returns, and is passed back to the caller on both success and failure.
 */
package com.ixderia.sdk.cmgame;

import android.app.Activity;

import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayPluginAdapter;

import cn.cmgame.billing.api.GameInterface;

import java.util.Arrays;

/**
 * SMS billing (plugin type 202): the product is the billing point, the game's order its
 * parameter; the order the billing core answers goes on as the SDK order to be checked.
 */
public class CMPayPlugin extends PayPluginAdapter {

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only "pay" is supported here; the adapter's other methods are reported as unsupported
        // for this plugin.
        return Arrays.asList("pay").contains(methodName);
    }

    @Override
    public int getPayPluginType() {
        return Constants.PLUGIN_TYPE_SMS_PAY;
    }

    @Override
    public void pay(Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        pPayParams.setPayType("sms");
        GameInterface.doBilling(pActivity, pPayParams.getProductId(), pPayParams.getAppOrderId(),
                new GameInterface.IPayCallback() {
                    @Override
                    public void onResult(int resultCode, String billingIndex, Object data) {
                        if (resultCode == GameInterface.BILLING_SUCCESS) {
                            // On success, data is cast to String[] and its first entry becomes the
                            // SDK order id, so the success callback already carries that id.
                            pPayParams.setSdkOrderId(((String[]) data)[0]);
                            pPayCallBack.onSuccess(ResultCode.CODE_PAY_SUCCESS, ResultCode.getMessage(ResultCode.CODE_PAY_SUCCESS), pPayParams);
                        } else {
                            // Only a cancelled result maps to the cancel code; every other
                            // non-success code ends as the general fail code.
                            int code = resultCode == GameInterface.BILLING_CANCELLED ? ResultCode.CODE_PAY_CANCEL : ResultCode.CODE_PAY_FAIL;
                            pPayCallBack.onFail(code, ResultCode.getMessage(code), pPayParams);
                        }
                    }
                });
    }
}
