/*
 * Runs a payment through the channel's pay SDK and initialises that SDK lazily. pay shows a
 * loading dialog, then either pays at once when sInited is set, or calls initSDK with the channel
 * id, game id, user id and SDK version and pays from its success callback. payWithSdk sends the
 * product, the amount in yuan, the order ids, the notify url and the extension, and stores the
 * returned order_id. Every error, thrown or called back, goes through fail, which maps it to a
 * result code on the UI thread. The user plugin's exit clears sInited.
 */
package com.ixderia.sdk.ucofficial;

import android.app.Activity;
import android.content.Intent;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.Version;
import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.plugin.pay.IPayCallBack;
import com.cynevel.sdk.plugin.pay.PayParams;
import com.cynevel.sdk.plugin.pay.PayPluginAdapter;
import com.cynevel.sdk.utils.LoadingDialogMrg;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import cn.uc.gamesdk.open.SignInService;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;
import cn.uc.paysdk.face.commons.SDKStatus;

import java.math.BigDecimal;
import java.util.Arrays;

/**
 * The channel's payment (plugin type 201): the pay SDK is initialised with the game's ids before
 * the first payment and after an exit, then each payment goes to it with the PayParams as its extras.
 */
public class UCPayPlugin extends PayPluginAdapter {

    /** False again once the channel's exit has let the pay SDK go. */
    static boolean sInited = false;

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.asList("pay", "checkUnknownPay", "getCustomData").contains(methodName);
    }

    @Override
    public int getPayPluginType() {
        return Constants.PLUGIN_TYPE_CHANNEL_PAY;
    }

    @Override
    public void pay(final Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        pPayParams.setPayType("uc");
        LoadingDialogMrg.getInstance().buildLoadingDialog("正在支付...");
        // Once an init has succeeded, later payments go straight to payWithSdk until the exit
        // resets the flag.
        if (sInited) {
            payWithSdk(pActivity, pPayParams, pPayCallBack);
            return;
        }
        try {
            // initSDK can fail either by throwing SDKError or through onErrorResponse; both routes
            // end in fail with the same mapping.
            SDKCore.initSDK(pActivity, getInitIntent(pActivity, pPayParams), new SDKCallbackListener() {
                @Override
                public void onSuccessful(int resultCode, Response response) {
                    // The flag is set only after a successful init, so after a failed init the
                    // next payment tries initSDK again.
                    sInited = true;
                    payWithSdk(pActivity, pPayParams, pPayCallBack);
                }

                @Override
                public void onErrorResponse(SDKError error) {
                    fail(pActivity, pPayParams, pPayCallBack, error);
                }
            });
        } catch (SDKError e) {
            fail(pActivity, pPayParams, pPayCallBack, e);
        }
    }

    private void payWithSdk(final Activity activity, final PayParams params, final IPayCallBack callBack) {
        try {
            SDKCore.pay(activity, getPayIntent(activity, params), new SDKCallbackListener() {
                @Override
                public void onSuccessful(int resultCode, Response response) {
                    // The order id is stored in params before the success is posted, so the
                    // caller's callback sees it.
                    params.setSdkOrderId(response.getData().getString("order_id"));
                    // Success and failure are both delivered to the caller on the UI thread,
                    // whatever thread the listener runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(ResultCode.CODE_PAY_SUCCESS, ResultCode.getMessage(ResultCode.CODE_PAY_SUCCESS), params);
                        }
                    });
                }

                @Override
                public void onErrorResponse(SDKError error) {
                    fail(activity, params, callBack, error);
                }
            });
        } catch (Exception e) {
            // Any exception from building the intent or calling pay is wrapped in an SDKError with
            // its message, so it takes the same reporting path as SDK errors.
            fail(activity, params, callBack, new SDKError(e.getMessage()));
        }
    }

    /** Cancelled is 303, a missing or bad field 304, any other failure 302. */
    private static void fail(Activity activity, final PayParams params, final IPayCallBack callBack, final SDKError error) {
        int code = error.getCode();
        int payCode = ResultCode.CODE_PAY_FAIL;
        // The cancel check runs first. The range test covers every code from NULL_CALLBACK_METHOD
        // up to PARAMS_IS_NULL inclusive, so it depends on the numeric order of those constants.
        if (code == SDKStatus.ERROR_CODE_PAY_CANCLE) {
            payCode = ResultCode.CODE_PAY_CANCEL;
        } else if (code == SDKStatus.ERROR_CODE_PARAMS_INVALID
                || (code >= SDKStatus.ERROR_CODE_NULL_CALLBACK_METHOD && code <= SDKStatus.ERROR_CODE_PARAMS_IS_NULL)) {
            payCode = ResultCode.CODE_PAY_PARAM_ERROR;
        }
        // The code is copied into a final local so the Runnable can capture it.
        final int failCode = payCode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBack.onFail(failCode, error.getMessage(), params);
            }
        });
    }

    private static Intent getInitIntent(Activity activity, PayParams params) {
        // The signed-in account id is used when there is one; before sign-in, the device's stored
        // phone token is sent as user_id.
        String userId = SignInService.getAccountId() != null ? SignInService.getAccountId() : DeviceUtil.getPhoneToken(activity);
        // The ids come from the SDK params on every call, so a missing id is sent as an empty
        // extra rather than causing an error here.
        return new Intent().putExtra("channel_id", UCConfig.getChannelId(activity))
                .putExtra("game_id", UCConfig.getGameId(activity))
                .putExtra("user_id", userId)
                .putExtra("game_sdk_ver", Version.VER);
    }

    /** The price is in fen; the pay SDK takes yuan. */
    private static Intent getPayIntent(Activity activity, PayParams params) {
        String amount = "";
        try {
            // Moving the point two places turns fen into yuan: for example, "650" gives "6.50" and
            // "5" gives "0.05"; toPlainString avoids exponent notation.
            amount = new BigDecimal(params.getPrice()).movePointLeft(2).toPlainString();
        } catch (NumberFormatException e) {
            // left empty: the pay SDK answers that the amount is missing
        }
        return new Intent().putExtra("product_name", params.getProductName())
                .putExtra("order_amount", amount)
                .putExtra("app_name", DeviceUtil.getAppName(activity))
                .putExtra("game_id", UCConfig.getGameId(activity))
                .putExtra("cp_order_id", params.getAppOrderId())
                .putExtra("notify_url", params.getPayNotifyUrl())
                .putExtra("attach_info", params.getAppExtension());
    }

    /** Every payment is answered when its screen closes, so none is left unknown. */
    @Override
    public void checkUnknownPay(DataBundle extraData, ISDKCallBack sdkCallBack) {
        sdkCallBack.onCallBack(new DataBundle());
    }

    @Override
    public DataBundle getCustomData() {
        DataBundle data = new DataBundle();
        // The SDK's current activity is the context for both ids, and each getter reloads the
        // params JSON.
        data.put("channel_id", UCConfig.getChannelId(SGProxy.getInstance().getActivity()));
        data.put("game_id", UCConfig.getGameId(SGProxy.getInstance().getActivity()));
        return data;
    }
}
