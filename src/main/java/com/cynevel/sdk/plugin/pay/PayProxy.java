/*
 * Routes each payment request to one of the registered payment plugins, and wraps the plugin's
 * result callback to add fallback retries, analytics events and cleanup of the loading dialog.
 * init must run first: it builds the plugin map, loads the per-product payData used for FixedPay
 * overrides, and registers the server-config callback. pay asks getPayType to choose a plugin type
 * from FixedPay, the remembered SMS and snow failure flags and the server config. payByPayType
 * then runs that plugin on the UI thread with a callback built by getPayCallBack. On some failures
 * that callback calls payByPayType again with another type, so one request can pass through more
 * than one plugin before the caller hears of the failure.
 */
package com.cynevel.sdk.plugin.pay;

import android.app.Activity;

import com.cynevel.sdk.SGProxy;
import com.cynevel.sdk.callback.SdkServerConfigRequestCallback;
import com.cynevel.sdk.common.DataBundle;
import com.cynevel.sdk.common.ISDKCallBack;
import com.cynevel.sdk.constants.Constants;
import com.cynevel.sdk.constants.ResultCode;
import com.cynevel.sdk.plugin.PluginFactory;
import com.cynevel.sdk.utils.LoadingDialogMrg;
import com.cynevel.sdk.utils.OperatorUtils;
import com.cynevel.sdk.utils.SGDebug;
import com.cynevel.sdk.utils.json.KJSONObject;
import com.cynevel.sdk.vo.VoSdkServerConfig;
import com.ixderia.analytics.SGAgent;
import com.ixderia.analytics.constants.SGConstants;
import com.ixderia.sgsdkproject.sgtool.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class PayProxy {
    private static final long BUSY_TIME_INTERVAL = 5000L;

    // 支付插件类型: 201 渠道计费, 202 短代计费, 203 靠谱计费
    private Map<Integer, IPayPlugin> mPayPluginMap;

    // 标识上一次短代计费是否失败
    private boolean isSMSPayFail = false;

    // 标识上一次靠谱助手计费是否失败
    private boolean isSnowPayFail = false;

    private boolean isBusy = false;

    /**
     * Activity captured in init; fallback retries and payCheck use it rather than the Activity
     * passed to pay.
     */
    private Activity mActivity;
    private String mOperator;

    /**
     * Eager singleton created when the class loads; field initializers, including
     * mSdkServerConfigRequestCallback, run in the private constructor, so the callback already
     * exists when init registers it.
     */
    private static final PayProxy instance = new PayProxy();

    /**
     * The payData object from the SDK params, keyed by product id; it stays null when the params
     * are missing, and getFixedPay then returns null for every product.
     */
    private KJSONObject mPayDataJSON = null;

    private PayProxy() {
    }

    public static PayProxy getInstance() {
        return instance;
    }
    
    

    /**
     * Must run before pay, isSupportPayPlugin, getCustomData or checkUnknownPay, because
     * mPayPluginMap is only created here; calling it again builds a new map and asks PluginFactory
     * for the plugins again.
     */
    public void init() {
        mActivity = SGProxy.getInstance().getActivity();
        SGProxy.getInstance().setSdkServerConfigRequestCallback(mSdkServerConfigRequestCallback);
        mOperator = OperatorUtils.getOperator(mActivity);
        mPayPluginMap = new HashMap<Integer, IPayPlugin>();
        // Only the channel and SMS types are put into the map; a type the factory returns as null
        // is left out, so isSupportPayPlugin reports false for it.
        IPayPlugin channelPayPlugin = (IPayPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_CHANNEL_PAY);
        if (channelPayPlugin != null) {
            mPayPluginMap.put(Constants.PLUGIN_TYPE_CHANNEL_PAY, channelPayPlugin);
        }
        IPayPlugin smsPayPlugin = (IPayPlugin) PluginFactory.getInstance().initPlugin(Constants.PLUGIN_TYPE_SMS_PAY);
        if (smsPayPlugin != null) {
            mPayPluginMap.put(Constants.PLUGIN_TYPE_SMS_PAY, smsPayPlugin);
        }

        if (channelPayPlugin != null) {
            SGDebug.i(this, "channelPayPlugin 成功初始化:" + channelPayPlugin.getClass().getName());
        }

        if (smsPayPlugin != null) {
            SGDebug.i(this, "smsPayPlugin 成功初始化:" + smsPayPlugin.getClass().getName());
        }

        // getFixedPay reads the per-product FixedPay entries from this payData.
        KJSONObject jsonObject = SGProxy.getInstance().getSDKParamsJSON(mActivity);
        if (null != jsonObject) {
            mPayDataJSON = jsonObject.getJSONObject("payData");
        }
    }

    // 支付前统计
    public void pay(final Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack) {
        SGDebug.d("SGPay--->pay");
        // The begin event is sent before routing, so it is logged even when no plugin turns out to
        // be registered for the chosen type.
        if (SGProxy.getInstance().isAutoAnAnalytics()) {
            SGAgent.onPayBeginEvent(pPayParams.getProductId(), "");
        }
        // 默认支付类型
        int payType = Constants.PLUGIN_TYPE_SMS_PAY;
        // Any exception thrown while choosing the type leaves the SMS default in place.
        try {
            payType = getPayType(pActivity, pPayParams.getProductId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        payByPayType(pActivity, pPayParams, pPayCallBack, payType);
    }

    //通过支付类型支付
    private void payByPayType(final Activity pActivity, final PayParams pPayParams, final IPayCallBack pPayCallBack, int payType) {

        // A type with no registered plugin fails at once with code 104 on the caller's own
        // callback, so the wrapper's analytics end event is not sent.
        final IPayPlugin mPayPlugin = getPayPlugin(payType);
        if (null != mPayPlugin) {
            SGProxy.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stamping the plugin type onto the params lets onFail pick its fallback
                    // branch; a retry overwrites it with the new type, so a failure of the retry
                    // follows the new type's branch.
                    pPayParams.setPayPluginType(mPayPlugin.getPayPluginType());
                    mPayPlugin.pay(pActivity, pPayParams, getPayCallBack(pPayCallBack));
                }
            });
        } else {
            SGDebug.print_w(this, "payPlugin 未成功初始化");
            if (null != pPayCallBack) {
                pPayCallBack.onFail(104, "payPlugin 未成功初始化", pPayParams);
            }
            LoadingDialogMrg.getInstance().cancelLoadingDialog();
        }
    }


    // 支付后的 业务统计
    private IPayCallBack getPayCallBack(final IPayCallBack pPayCallBack) {
        // Each payByPayType call wraps the caller's callback again; a retry passes the unwrapped
        // pPayCallBack, so wrappers never nest and analytics and dialog cleanup run once, in the
        // last attempt's wrapper.
        return new IPayCallBack() {
            @Override
            public void onSuccess(int pCode, String pMsg, PayParams pPayParams) {
                if (null != pPayCallBack) {
                    pPayCallBack.onSuccess(pCode, pMsg, pPayParams);
                    // The caller is told of success before payCheck is queued on the UI thread
                    // with the same params.
                    if (pPayCallBack instanceof IPaySuperCallBack) {
                        final IPaySuperCallBack pPayInfoConfirmCallBack = (IPaySuperCallBack) pPayCallBack;
                        payCheck(pPayParams, pPayInfoConfirmCallBack);
                    }
                }
                if (SGProxy.getInstance().isAutoAnAnalytics()) {
                    int price = 0;
                    try {
                        // The price is parsed as a whole number; a value such as "6.00" or null
                        // throws NumberFormatException and is reported as 0.
                        price = Integer.valueOf(pPayParams.getPrice());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    SGAgent.onPaySuccEvent(price, pPayParams.getProductId(), pPayParams.getPayType());
                    SGAgent.onPayEndEvent(SGConstants.PAY_STATUS_SUCC, pPayParams.getProductId(), pPayParams.getPayType());
                }
                LoadingDialogMrg.getInstance().cancelLoadingDialog();
            }

            @Override
            public void onFail(int pCode, String pMsg, PayParams pPayParams) {
                // For SMS pay, a cancel is reported as it is; any other failure marks isSMSPayFail
                // and moves to channel pay unless the product's FixedPay is "sms".
                if (Constants.PLUGIN_TYPE_SMS_PAY == pPayParams.getPayPluginType()) {
                    //短代支付失败处理
                    if (pCode == ResultCode.CODE_PAY_CANCEL) {
                        // 用户取消
                    } else {
                        // This flag steers later getPayType calls away from SMS toward snow or
                        // channel pay.
                        isSMSPayFail = true;
                        SGDebug.w("PayProxy>>> SMS pay Fail, isSMSPayFail = true");

                        // 支持走计费助手计费 且 该付费点未被强制设定为非计费助手的其它计费方式时
                        if (isSupportPayPlugin(Constants.PLUGIN_TYPE_CHANNEL_PAY)) {
                            String fixedPay = getFixedPay(pPayParams.getProductId());
                            if (null == fixedPay || !"sms".equalsIgnoreCase(fixedPay)) {
                                // 当前计费失败，走计费助手计费
                                SGDebug.v("PayProxy>>> SMS pay Fail ,Try channel pay !");
                                // The return skips this wrapper's failure report, analytics and
                                // dialog cancel; the retry's own wrapper does them when it
                                // finishes. Example: SMS fails with a non-cancel code and channel
                                // is registered, so the channel plugin runs, and if it also fails,
                                // that failure reaches the caller directly, since channel pay has
                                // no retry branch.
                                payByPayType(mActivity, pPayParams, pPayCallBack, Constants.PLUGIN_TYPE_CHANNEL_PAY);
                                return;
                            }
                        }
                    }
                } else if (Constants.PLUGIN_TYPE_SNOW_PAY == pPayParams.getPayPluginType()) {
                    // 靠谱计费助手计费

                    if (pCode == ResultCode.CODE_PAY_CANCEL) {
                        // 用户取消
                    } else if (pCode == ResultCode.CODE_PAY_NOSNOW_PAYTYPE) {
                        // 计费点没有找到

                        // 支持计费助手计费
                        if (isSupportPayPlugin(Constants.PLUGIN_TYPE_CHANNEL_PAY)) {
                            // When channel pay is supported but FixedPay is "sms", no retry is
                            // made, not even on SMS, and the failure is reported.
                            String fixedPay = getFixedPay(pPayParams.getProductId());
                            if (null == fixedPay || !"sms".equalsIgnoreCase(fixedPay)) {
                                // 当前计费失败，走计费助手计费
                                SGDebug.print_w("PayProxy>>> NO snowPayType ,Try channel pay !");
                                payByPayType(mActivity, pPayParams, pPayCallBack, Constants.PLUGIN_TYPE_CHANNEL_PAY);
                                return;
                            }
                        } else if (isSupportPayPlugin(Constants.PLUGIN_TYPE_SMS_PAY)) {// 支持短代计费
                            SGDebug.print_w("PayProxy>>> NO snowPayType ,Try sms pay !");
                            payByPayType(mActivity, pPayParams, pPayCallBack, Constants.PLUGIN_TYPE_SMS_PAY);
                            return;
                        }
                    } else {
                        // Other snow failures only set the flag, so getPayType skips snow next
                        // time; this request still fails.
                        isSnowPayFail = true;
                        SGDebug.w("PayProxy>>> Snow pay Fail, isSnowPayFail = true");
                    }
                }
                // Reached for cancels, failures that have no fallback, and every failure of
                // channel pay.
                if (null != pPayCallBack) {
                    pPayCallBack.onFail(pCode, pMsg, pPayParams);
                }
                if (SGProxy.getInstance().isAutoAnAnalytics()) {
                    // A cancel is logged with the cancel status and every other code with the fail
                    // status.
                    if (pCode == ResultCode.CODE_PAY_CANCEL) {
                        SGAgent.onPayEndEvent(SGConstants.PAY_STATUS_CANCEL, pPayParams.getProductId(), pPayParams.getPayType());
                    } else {
                        SGAgent.onPayEndEvent(SGConstants.PAY_STATUS_FAIL, pPayParams.getProductId(), pPayParams.getPayType());
                    }
                }
                LoadingDialogMrg.getInstance().cancelLoadingDialog();
            }
        };
    }

    /**
     * Returns the FixedPay string from the product's payData entry, or null when payData was not
     * loaded or has no object for pProductId; callers compare it without regard to case against
     * "channel", "sms" or "jd".
     */
    private String getFixedPay(String pProductId) {
        if (null != mPayDataJSON) {
            KJSONObject jsonObject = mPayDataJSON.getJSONObject(pProductId);
            if (null != jsonObject) {
                return jsonObject.getString("FixedPay");
            }
        }
        return null;
    }

    /**
     * Chooses the type in priority order: the FixedPay override, then the earlier failure flags,
     * then the server config, with snow pay taking over when it is registered and the config marks
     * it first. The branch that runs depends on which of SMS and channel pay are registered; with
     * neither, the SMS default is returned and payByPayType fails with 104.
     */
    private int getPayType(Activity activity, String productIds) throws Exception {
        int payType = Constants.PLUGIN_TYPE_SMS_PAY;
        if (isSupportPayPlugin(Constants.PLUGIN_TYPE_SMS_PAY) && isSupportPayPlugin(Constants.PLUGIN_TYPE_CHANNEL_PAY)) {// 同时支持短代计费和计费助手计费
            // 查看本地配置文件 判断是否需要强制走某种计费
            String fixedPay = getFixedPay(productIds);
            // FixedPay values other than "channel", "sms" or "jd" fall through to the normal
            // choice.
            if (null != fixedPay) {
                if ("channel".equalsIgnoreCase(fixedPay)) {
                    return Constants.PLUGIN_TYPE_CHANNEL_PAY;
                } else if ("sms".equalsIgnoreCase(fixedPay) || "jd".equalsIgnoreCase(fixedPay)) {
                    return Constants.PLUGIN_TYPE_SMS_PAY;
                }
            }

            /**
             * 判断上一次短代计费是否失败
             */
            if (isSMSPayFail) {
                // After an SMS failure, snow is chosen unless it is missing or has failed before,
                // otherwise channel; this check comes before the server config, so it wins over
                // it.
                if (isSupportPayPlugin(Constants.PLUGIN_TYPE_SNOW_PAY)
                        && !isSnowPayFail) {// 上一次短代计费失败且支持靠谱计费和上次又不是靠谱计费失败
                    payType = Constants.PLUGIN_TYPE_SNOW_PAY;
                } else {// 上一次短代计费失败且 不支持靠谱计费或上次靠谱计费失败
                    payType = Constants.PLUGIN_TYPE_CHANNEL_PAY;
                }

                return payType;
            }

            VoSdkServerConfig configVO = SGProxy.getInstance().getVoSdkServerConfig(activity);
            // Without a server config, the SMS default stands and snow is not considered.
            if (null == configVO) {
                return payType;
            } else {
                // Example: with a config whose isnChannelPay is true, no snow plugin, no FixedPay
                // and no earlier SMS failure, the result is channel pay.
                if (configVO.isnChannelPay()) {
                    payType = Constants.PLUGIN_TYPE_CHANNEL_PAY;
                } else {
                    payType = Constants.PLUGIN_TYPE_SMS_PAY;
                }
            }
            /**
             * 判断服务端是否开启靠谱计费开关
             */
            // 当开启靠谱计费时,启用靠谱计费
            if (isSupportPayPlugin(Constants.PLUGIN_TYPE_SNOW_PAY) && configVO.isSnowPayFirst()) {
                payType = Constants.PLUGIN_TYPE_SNOW_PAY;
            }
        } else if (isSupportPayPlugin(Constants.PLUGIN_TYPE_SMS_PAY)) {// 走短代计费
            // 查看本地配置文件 判断是否需要强制走短代计费
            String fixedPay = getFixedPay(productIds);
            // With only SMS registered, a "channel" FixedPay is ignored.
            if (null != fixedPay) {
                if ("sms".equalsIgnoreCase(fixedPay) || "jd".equalsIgnoreCase(fixedPay)) {
                    return Constants.PLUGIN_TYPE_SMS_PAY;
                }
            }

            /**
             * 判断上一次短代计费是否失败
             */
            if (isSMSPayFail && isSupportPayPlugin(Constants.PLUGIN_TYPE_SNOW_PAY)
                    && !isSnowPayFail) {// 上一次短代计费失败且支持靠谱计费和上次又不是靠谱计费失败
                return Constants.PLUGIN_TYPE_SNOW_PAY;
            }

            /**
             * 判断服务端是否开启靠谱计费开关
             */
            if (isSupportPayPlugin(Constants.PLUGIN_TYPE_SNOW_PAY)) {
                // Reached when SMS has not failed or snow cannot be used; an earlier SMS failure
                // with no usable snow plugin still ends on SMS.
                VoSdkServerConfig configVO = SGProxy.getInstance().getVoSdkServerConfig(activity);
                if (null != configVO) {
                    // 当开启靠谱计费时,启用靠谱计费
                    if (configVO.isSnowPayFirst()) {
                        payType = Constants.PLUGIN_TYPE_SNOW_PAY;
                    } else {// 默认走短代计费
                        payType = Constants.PLUGIN_TYPE_SMS_PAY;
                    }
                }
            }
        } else if (isSupportPayPlugin(Constants.PLUGIN_TYPE_CHANNEL_PAY)) {// 走计费助手计费
            // 查看本地配置文件 判断是否需要强制走计费
            String fixedPay = getFixedPay(productIds);
            // Only "channel" is honoured here; any other FixedPay value is ignored.
            if (null != fixedPay && "channel".equalsIgnoreCase(fixedPay)) {
                return Constants.PLUGIN_TYPE_CHANNEL_PAY;
            }

            payType = Constants.PLUGIN_TYPE_CHANNEL_PAY;

            /**
             * 判断服务端是否开启靠谱计费开关
             */
            if (isSupportPayPlugin(Constants.PLUGIN_TYPE_SNOW_PAY)) {
                // 当开启靠谱计费时,启用靠谱计费
                VoSdkServerConfig configVO = SGProxy.getInstance().getVoSdkServerConfig(activity);
                if (null != configVO && configVO.isSnowPayFirst()) {
                    payType = Constants.PLUGIN_TYPE_SNOW_PAY;
                }
            }

        }
        return payType;
    }


    /**
     * Returns null for a type that has no registered plugin.
     */
    private IPayPlugin getPayPlugin(Integer pPayPluginType) {
        return mPayPluginMap.get(pPayPluginType);
    }


    /**
     * 是否支持某种支付插件
     */
    public boolean isSupportPayPlugin(int payPluginType) {
        // A type counts as supported only when init registered a non-null plugin for it.
        return mPayPluginMap.containsKey(payPluginType);
    }


    /**
     * Delegates to the registered plugin; an unregistered type, or a plugin that keeps the
     * PayPluginAdapter default, gives null.
     */
    public DataBundle getCustomData(Integer pPayType) {
        IPayPlugin payPlugin = getPayPlugin(pPayType);
        if (null != payPlugin) {
            return payPlugin.getCustomData();
        }

        return null;
    }

    /**
     * Registered with SGProxy in init; for a non-null config it logs the snow pay switch and posts
     * a UI-thread task that reads the channel name through DeviceUtil.
     */
    private SdkServerConfigRequestCallback mSdkServerConfigRequestCallback = new SdkServerConfigRequestCallback() {
        @Override
        public void onCallback(VoSdkServerConfig pVoSdkServerConfig) {
            if (null != pVoSdkServerConfig) {
                SGDebug.print_d("isSnowPayOpen = " + pVoSdkServerConfig.isSnowPayOpen());
                SGProxy.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("csj in...");
                        String umengChannel = DeviceUtil.getUmengChannel(mActivity);
                        boolean isMm = "mm".equals(umengChannel);
                    }
                });
            }
        }
    };

    /**
     * Used only after a success whose caller implements IPaySuperCallBack; PayCheckMgr runs on the
     * UI thread with the Activity captured in init.
     */
    private void payCheck(final PayParams pPayParams, final IPaySuperCallBack pPaySuperCallBack) {
        SGProxy.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PayCheckMgr(mActivity, pPayParams, pPaySuperCallBack).check();
            }
        });
    }

    /**
     * 检测需要再次支付的计费，统一为计费助手支付
     */
    public void checkUnknownPay(DataBundle extraData, ISDKCallBack sdkCallBack) {
        // When no channel plugin is registered, nothing happens and sdkCallBack is never called.
        final IPayPlugin channelPayPlugin = getPayPlugin(Constants.PLUGIN_TYPE_CHANNEL_PAY);
        if(null != channelPayPlugin){
            channelPayPlugin.checkUnknownPay(extraData,  sdkCallBack);
        }

    }
}
